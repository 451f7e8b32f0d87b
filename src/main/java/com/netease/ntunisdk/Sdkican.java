/*
 * Adapts the unified SDK base class to the GameProxy platform library. init first needs product
 * ids for this channel. If none are registered and a JF billing feature is on, it first loads the
 * product list from a server; doInit then sets features, starts GameProxy, registers result
 * receivers and reports success. Login, binding, payment and the member centre open GameProxy
 * screens, and their outcomes come back only through the named receivers. Those receivers fill the
 * session properties or update the order. State is shared across calls: mOrder from checkOrder is
 * read by the purchase receivers, and mIsGuest from the login payload is read by getAuthType.
 */
package com.netease.ntunisdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.GameProxy;
import com.fenranix.lib.provision.OnCreateExtra;
import com.netease.ntunisdk.base.JfGas;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.HTTPCallback;
import com.netease.ntunisdk.base.utils.HTTPQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 台灣 fenranix SDK的接口实现
 **/
public class Sdkican extends SdkBase{

    /**
     * Also the key used to pick this channel's id out of each product's sdkPids map.
     */
    private static final String CHANNEL_NAME = "ican";
    private static final String TAG = "UniSDK ican";
    private static final String SDK_VERSION = "2.0.8";

    /**
     * Kept so the asynchronous product query can still finish initialisation after init has
     * returned.
     */
    private OnFinishInitListener mInitListener = null;
    /**
     * Only one order is tracked; a second checkOrder replaces it before the first purchase result
     * arrives.
     */
    private OrderInfo mOrder = null;
    /**
     * Set from the guest flag in the login payload; a logout callback does not reset it.
     */
    private boolean mIsGuest = false;

    public Sdkican(Context context) {
        super(context);
    }

    @Override
    public String getChannel() {
        return CHANNEL_NAME;
    }

    @Override
    public void init(OnFinishInitListener initListener) {
        UniSdkUtils.i(TAG, "begin init ... ");
        mInitListener = initListener;

        // Returns null when nothing is registered, so both null and empty mean there are no
        // products yet.
        ArrayList<String> skuIds = getProductIds();
        if(skuIds == null || skuIds.size() == 0){
            if(this.hasFeature("UNISDK_JF_GAS3") || this.hasFeature("UNISDK_JF_GAS3_WEB")){ //如果有极峰的计费渠道，则需要读取后才做包装
                // The callback runs after the query on success and failure alike, so the ids are
                // read again and init fails with 1 if they are still empty.
                queryProduct(new JfGas.QueryProductCallback() {
                    @Override
                    public void callbackResult() {
                        ArrayList<String> skuIds = getProductIds();
                        if(skuIds == null || skuIds.size() == 0){
                            mInitListener.finishInit(1);
                        }else{
                            doInit(skuIds);
                        }
                    }
                });
            } else {
                // Without products and without a JF feature, init reports 1 at once and GameProxy
                // is never started.
                mInitListener.finishInit(1);
            }
        }else{
            doInit(skuIds);
        }
    }

    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    protected String getUniSDKVersion() {
        return "2.0.8";
    }

    @Override
    public void login() {
        UniSdkUtils.i(TAG, "begin login ... ");
        // The result does not come back here; it arrives through the receivers registered in
        // initCallback.
        GameProxy.openLandingAct(myCtx);
    }

    @Override
    public void guestBind()
    {
        UniSdkUtils.i(TAG, "begin guestBind ... ");
        GameProxy.openBindingAct(myCtx);
    }

    @Override
    public void logout() {
        UniSdkUtils.i(TAG, "begin logout ... ");
        GameProxy.logout();
    }

    @Override
    public void upLoadUserInfo() {}

    @Override
    public void checkOrder(OrderInfo order) {
        UniSdkUtils.i(TAG, "begin checkOrder ... ");
        mOrder = order;
        String account = getPropStr("UIN");
        // The order's etc field is passed as the target account, and the order id goes through as
        // the extra value.
        String toAccount = order.getOrderEtc();
        // A per-channel product id is preferred; if it is missing or empty, the generic product id
        // is used instead.
        String productId = order.getSdkPids().get(getChannel());
        if (TextUtils.isEmpty(productId))
            productId = order.getProductId();
        String serverId = getPropStr("USERINFO_HOSTID");
        String extra = order.getOrderId();
        UniSdkUtils.i(TAG, "account = " + account);
        UniSdkUtils.i(TAG, "toAccount = " + toAccount);
        UniSdkUtils.i(TAG, "productId = " + productId);
        UniSdkUtils.i(TAG, "serverId = " + serverId);
        UniSdkUtils.i(TAG, "extra = " + extra);
        // The result comes back via afterPurchase, afterFailedPurchase or afterCancelPurchase,
        // which update mOrder.
        GameProxy.openPaymentAct(myCtx, account, toAccount, productId, serverId, extra);
    }

    @Override
    public void openManager() {
        UniSdkUtils.i(TAG, "begin openManager ... ");
        GameProxy.openMemberCenterAct(myCtx, getPropStr("USERINFO_HOSTID"));
    }

    @Override
    public void share(ShareInfo shareInfo) {
        UniSdkUtils.d(TAG, "share: " + ShareInfo.obj2JsonStr(shareInfo));
        // Sharing is handed to the packaged Facebook login module; without it, only a warning is
        // logged.
        if (loginSdkInstMap.containsKey("facebook_sdk")) {
            // 用户调用分享
            loginSdkInstMap.get("facebook_sdk").share(shareInfo);
        } else {
            UniSdkUtils.w(TAG, "没有打包facebook sdk");
        }
    }

    @Override
    public int getAuthType() {
        // Guest logins report auth type 2; all others use the base class value.
        return mIsGuest ? 2 : super.getAuthType();
    }

    @Override
    public String getLoginSession() {
        // Before login this returns the fixed string "not_login", while getLoginUid returns an
        // empty string.
        return hasLogin() ? getPropStr("SESSION") : "not_login";
    }

    @Override
    public String getLoginUid() {
        return hasLogin() ? getPropStr("UIN") : "";
    }

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (myCtx != null) {
            GameProxy.onActivityResult(myCtx, requestCode, resultCode, data);
        }
    }


    @Override
    public boolean sdkOnKeyDown(int keyCode, KeyEvent event) {
        return GameProxy.onKeyDown(keyCode, event);
    }

    private void doInit(ArrayList<String> skuIds) {
        // Features are set before GameProxy starts, so callers can query them once init reports
        // success.
        setFeature("FEATURE_HAS_GUEST", true);
        setFeature("FEATURE_HAS_GUEST_BIND", true);
        setFeature("FEATURE_HAS_LOGOUT", true);
        setFeature("FEATURE_HAS_MANAGER", true);
        setFeature("FEATURE_HAS_SHARE", true);

        String gameId = getPropStr("APPID");
        String gameKey = getPropStr("APP_KEY");
        String publicKey = getPropStr("APP_SECRET");
        int needPlayGameService = getPropInt("NEED_PLAY_GAME_SERVICE", 0);
        // Only the value 1 turns on the Google Play option; a missing property defaults to 0.
        boolean isShowGooglePlay = needPlayGameService == 1;

        UniSdkUtils.i(TAG, "skuIds : " + skuIds.toString());
        UniSdkUtils.i(TAG, "gameId : " + gameId);
        // Only whether the key is empty gets logged; a set value appears as "***".
        UniSdkUtils.i(TAG, "gameKey : " + (TextUtils.isEmpty(gameKey) ? "empty" : "***"));
        UniSdkUtils.i(TAG, "publicKey : " + (TextUtils.isEmpty(publicKey) ? "empty" : "***"));
        UniSdkUtils.i(TAG, "IsShowGooglePlay : " + isShowGooglePlay);

        OnCreateExtra extra = new OnCreateExtra();
        extra.setIsShowGooglePlay(isShowGooglePlay);
        extra.setPaymentChannel(extra.getChannelDefault());

        // The receivers are registered before finishInit(0), so a login started right after init
        // already has its handlers.
        GameProxy.onCreate(myCtx, gameId, gameKey, publicKey, skuIds, extra);
        initCallback();
        mInitListener.finishInit(0);
    }

    /**
     * The list follows the Hashtable's iteration order and holds one entry per product.
     */
    private ArrayList<String> getProductIds() {
        Hashtable<String, OrderInfo.ProductInfo> pidsMap = OrderInfo.getProductList();
        ArrayList<String> skuIds = null;
        if (pidsMap != null && !pidsMap.isEmpty()) {
            skuIds = new ArrayList<String>();
            for (OrderInfo.ProductInfo productInfo : pidsMap.values()) {
                // A product without an entry for this channel adds null here.
                skuIds.add(productInfo.sdkPids.get(CHANNEL_NAME));
            }
        }
        return skuIds;
    }

    private void initCallback() {
        // The five login-style events share handleLoginCallback, so each one sets up the session
        // the same way.
        BaseMethod.listenReceiver("afterLoginAccount", new ApiCallBack() {
            @Override
            public void run() {
                UniSdkUtils.i(TAG, "afterLoginAccount callback");
                handleLoginCallback(this);
            }
        });

        BaseMethod.listenReceiver("afterLoginFacebook", new ApiCallBack() {
            @Override
            public void run() {
                UniSdkUtils.i(TAG, "afterLoginFacebook callback");
                handleLoginCallback(this);
            }
        });

        BaseMethod.listenReceiver("afterLoginGuest", new ApiCallBack() {
            @Override
            public void run() {
                UniSdkUtils.i(TAG, "afterLoginGuest callback");
                handleLoginCallback(this);
            }
        });

        BaseMethod.listenReceiver("afterRegister", new ApiCallBack() {
            @Override
            public void run() {
                UniSdkUtils.i(TAG, "afterRegister callback");
                handleLoginCallback(this);
            }
        });

        BaseMethod.listenReceiver("afterAccountBind", new ApiCallBack() {
            @Override
            public void run() {
                UniSdkUtils.i(TAG, "afterAccountBind callback");
                handleLoginCallback(this);
            }
        });

        BaseMethod.listenReceiver("afterPurchase", new ApiCallBack() {
            @Override
            public void run() {
                // 支付（続行）成功
                UniSdkUtils.i(TAG, "afterPurchase callback");
                // Status 2 marks a successful payment; the failure and cancel receivers both set
                // 3.
                mOrder.setOrderStatus(2);
                checkOrderDone(mOrder);
            }
        });

        BaseMethod.listenReceiver("afterFailedPurchase", new ApiCallBack() {
            @Override
            public void run() {
                // 支付（続行）失败
                UniSdkUtils.i(TAG, "afterFailedPurchase callback");
                mOrder.setOrderStatus(3);
                checkOrderDone(mOrder);
            }
        });

        BaseMethod.listenReceiver("afterCancelPurchase", new ApiCallBack() {
            @Override
            public void run() {
                // 支付（続行）取消
                UniSdkUtils.i(TAG, "afterCancelPurchase callback");
                mOrder.setOrderStatus(3);
                checkOrderDone(mOrder);
            }
        });

        BaseMethod.listenReceiver("afterCancelMemberCenterBindAccount", new ApiCallBack() {
            @Override
            public void run() {
                UniSdkUtils.i(TAG, "afterCancelMemberCenterBindAccount callback");
            }
        });

        BaseMethod.listenReceiver("afterCloseMemberCenter", new ApiCallBack() {
            @Override
            public void run() {
                UniSdkUtils.i(TAG, "afterCloseMemberCenter callback");
            }
        });

        BaseMethod.listenReceiver("afterLogout", new ApiCallBack() {
            @Override
            public void run() {
                UniSdkUtils.i(TAG, "afterLogout callback");
                // The shared properties are cleared before logoutDone(0) is reported.
                resetCommonProp();
                logoutDone(0);
            }
        });

        BaseMethod.listenReceiver("afterCloseSDK", new ApiCallBack() {
            @Override
            public void run() {
                UniSdkUtils.i(TAG, "afterCloseSDK callback");
            }
        });
    }

    private void handleLoginCallback(ApiCallBack apiCallBack) {
        try {
            // The GameProxy screen is closed before the payload is parsed, so it closes even when
            // parsing fails.
            GameProxy.close();
            // A payload such as {"session":"s1","info":{"guest":1}} sets SESSION to "s1" and UIN
            // to "0", and sets mIsGuest to true.
            String jsonStr = apiCallBack.info.get("info");
            UniSdkUtils.i(TAG, "jsonStr = " + jsonStr);

            JSONObject jsonObject = new JSONObject(jsonStr);
            String session = jsonObject.getString("session");
            // UIN is always "0", so getLoginUid returns "0" after any login.
            setPropStr("UIN", "0");
            setPropStr("SESSION", session);

            JSONObject info = jsonObject.optJSONObject("info");
            // If the nested info object is missing, mIsGuest keeps its earlier value.
            if (info != null) {
                int guest = info.optInt("guest");
                mIsGuest = (guest != 0);
            }

            setLoginStat(1);
            loginDone(0);
        } catch (Exception e) {
            UniSdkUtils.i(TAG, ((e == null) ? "afterLoginAccount callback error" : e.getMessage()));
            loginDone(10);
        }
    }


    //======================================JF add==========================================

    void queryProduct(final JfGas.QueryProductCallback callback) {
        // Builds the query URL from the configured base; for example, base "x/api" becomes
        // "x/api/query_product?platform=P", and "x/api/" gets no second slash.
        UniSdkUtils.i(TAG, "JfGas queryProduct");
        String url = getPropStr("UNISDK_JF_GAS3_URL");
        // Without a URL, the callback still runs, so init goes on to its empty-product check.
        if (TextUtils.isEmpty(url)) {
            UniSdkUtils.e(TAG, "ConstProp.UNISDK_JF_GAS3_URL is empty");
            if (callback != null)
                callback.callbackResult();
            return;
        }

        StringBuilder sb = new StringBuilder(url);
        if (url.endsWith("/")) {
            sb.append("query_product?platform="+getPlatform());
        } else {
            sb.append("/query_product?platform="+getPlatform());
        }
        url = sb.toString();

        UniSdkUtils.d(TAG, String.format("/queryProduct url=%s", url));

        HTTPQueue.QueueItem item = HTTPQueue.NewQueueItem();
        item.method = "POST";
        item.url = url;
        // A synchronous POST with no retries, sent with the UNISDK_SERVER_KEY property as its RSA
        // key.
        item.bSync = true;
        item.leftRetry = 0;
        item.keyRSA = SdkMgr.getInst().getPropStr("UNISDK_SERVER_KEY");
        item.transParam = "UNISD_JF_GAS3_QUERY_PRODUCT";
        item.callback = new HTTPCallback() {
            @Override
            public boolean processResult(String result, String transParam) {
                UniSdkUtils.d(TAG, "/queryProduct result=" + result);

                boolean rs = false;
                // Every outcome, whether no response, a non-200 code or a parse error, ends by
                // calling the callback, so init always continues.
                if (TextUtils.isEmpty(result)) {
                    UniSdkUtils.e(TAG, "/queryProduct no response");
                    if (callback != null)
                        callback.callbackResult();
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = json.optInt("code");
                        // Success needs code 200; a missing or empty product_list still counts as
                        // success but registers nothing.
                        if (200 == code) {
                            JSONArray productList = json.optJSONArray("product_list");
                            if (productList != null && productList.length() > 0) {
                                for (int i = 0; i < productList.length(); i++) {
                                    JSONObject proJson = productList.getJSONObject(i);
                                    // Each product is passed on as JSON text and parsed again by
                                    // regJFProduct.
                                    regJFProduct(proJson.toString());
                                }
                            }
                            UniSdkUtils.i(TAG, "/queryProduct success");

                            if (callback != null)
                                callback.callbackResult();

                            return rs;
                        }
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "/queryProduct fail:" + e.getMessage());
                    }

                    UniSdkUtils.e(TAG, "/queryProduct fail");
                    if (callback != null)
                        callback.callbackResult();
                }

                return rs;
            }
        };
        HTTPQueue.getInstance("UniSDK").addItem(item);
    }


    static void regJFProduct(String prodJson)
    {
        if (TextUtils.isEmpty(prodJson))
        {
            UniSdkUtils.e(TAG,"prodJson is null");
            return;
        }

        try
        {
            JSONObject jdata = new JSONObject(prodJson);
            String pId = jdata.optString("goodsid");
            String pName = jdata.optString("goodsinfo");
            float price = (float)jdata.optDouble("price");
            String channel = SdkMgr.getInst().getChannel();
            // The ratio is looked up under the current SDK channel; for example, {"ican":10} gives
            // 10, while a missing key or a value below 1 gives 1.
            int eRatio = 0;
            JSONObject ratios = jdata.optJSONObject("ratios");
            if (ratios != null && ratios.length()>0)
            {
                Map<String , Object> mapRatios = OrderInfo.jsonToMap(ratios);
                if (mapRatios.containsKey(channel))
                    eRatio = (Integer) mapRatios.get(channel);
            }
            if (eRatio<=0)
                eRatio = 1;


            // If channel_goodsids is missing, the map stays empty, so getProductIds later finds no
            // id for this channel.
            Map<String , String> sdkPids = new HashMap<String, String>();
            JSONObject sdkPidsJson = jdata.optJSONObject("channel_goodsids");
            if (sdkPidsJson != null && sdkPidsJson.length()>0)
                sdkPids = OrderInfo.jsonToMap(sdkPidsJson);
            // Registers the product in OrderInfo's product list; on a JSON error, only the stack
            // trace is printed and the product is skipped.
            OrderInfo.regProduct(pId , pName, price, eRatio, sdkPids);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
