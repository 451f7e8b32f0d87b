package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's SDK framework, which loads channel plug-ins: only the members that
 * a plug-in calls. Props and features are kept in maps; the results a plug-in reports
 * (loginDone, logoutDone, checkOrderDone) are logged and recorded in {@link #results}.
 */
public class SdkBase {
	private static final String TAG = "UniSDK host";

	protected Context myCtx;
	public Map<String, SdkBase> loginSdkInstMap = new HashMap<String, SdkBase>();
	/** What the plug-in reported, in order, as "loginDone 0", "checkOrderDone 2" and so on. */
	public final List<String> results = new ArrayList<String>();
	private final Map<String, String> props = new HashMap<String, String>();
	private final Map<String, Boolean> features = new HashMap<String, Boolean>();
	private int loginStat;

	/** The framework makes one plug-in instance; the latest made is SdkMgr's. */
	public SdkBase(Context context) {
		myCtx = context;
		SdkMgr.inst = this;
	}

	public String getChannel() { return ""; }
	public void init(OnFinishInitListener listener) {}
	public String getSDKVersion() { return ""; }
	protected String getUniSDKVersion() { return ""; }
	public void login() {}
	public void guestBind() {}
	public void logout() {}
	public void upLoadUserInfo() {}
	public void checkOrder(OrderInfo order) {}
	public void openManager() {}
	public void share(ShareInfo shareInfo) {}
	public int getAuthType() { return 0; }
	public String getLoginSession() { return ""; }
	public String getLoginUid() { return ""; }
	public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {}
	public boolean sdkOnKeyDown(int keyCode, KeyEvent event) { return false; }

	public String getPlatform() { return "ad"; }

	public String getPropStr(String key) {
		String value = props.get(key);
		return value == null ? "" : value;
	}

	public void setPropStr(String key, String value) { props.put(key, value); }

	public int getPropInt(String key, int defaultValue) {
		try {
			return Integer.parseInt(props.get(key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean hasFeature(String feature) { return Boolean.TRUE.equals(features.get(feature)); }
	public void setFeature(String feature, boolean on) { features.put(feature, on); }

	public boolean hasLogin() { return loginStat == 1; }
	public void setLoginStat(int stat) { loginStat = stat; }

	/** Forgets the login: the user's uid and session props and the login state. */
	public void resetCommonProp() {
		props.remove("UIN");
		props.remove("SESSION");
		loginStat = 0;
	}

	public void loginDone(int code) { record("loginDone " + code); }
	public void logoutDone(int code) { record("logoutDone " + code); }
	public void checkOrderDone(OrderInfo order) { record("checkOrderDone " + order.getOrderStatus()); }

	private void record(String result) {
		UniSdkUtils.i(TAG, result);
		results.add(result);
	}
}
