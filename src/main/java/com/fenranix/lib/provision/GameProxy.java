/*
 * Static entry point the host game calls to run the SDK's overlay screens on top of the current
 * activity's content root. The page-opening methods wrap a page in a full-size RelativeLayout,
 * disable the content beneath it and add it to android.R.id.content, using isSDKOpened so that
 * only one flow opens at a time; close clears that flag and animates the top page out before
 * removing the stacked pages. onCreate has to run first, because it sets the context, the session
 * keys, billing and the Facebook callbackManager that onActivityResult uses. Results go back to
 * the game as BaseMethod.fireNotification events, and the *Act methods start activities that call
 * the same open methods.
 */
package com.fenranix.lib.provision;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.fenranix.lib.AccountStore;
import com.fenranix.lib.AdvertisingIdProvider;
import com.fenranix.lib.AnimationCallback;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.InAppBilling;
import com.fenranix.lib.provision.page.ArrearsPaymentPage;
import com.fenranix.lib.provision.page.BasePage;
import com.fenranix.lib.provision.page.BindPage;
import com.fenranix.lib.provision.page.ContinuousPaymentPage;
import com.fenranix.lib.provision.page.CreditPage;
import com.fenranix.lib.provision.page.LoginPage;
import com.fenranix.lib.provision.page.PaymentPage;
import com.fenranix.lib.provision.page.panel.AccountPanel;
import com.fenranix.lib.provision.page.panel.ContactServicePanel;
import com.fenranix.lib.provision.page.panel.EditProfilePanel;
import com.fenranix.lib.provision.page.panel.FloatIconView;
import com.fenranix.lib.provision.page.panel.FloatingMessageView;
import com.fenranix.lib.provision.page.panel.MemberCenterPanel;
import com.fenranix.lib.provision.page.panel.ProfilePanel;
import com.fenranix.lib.provision.page.panel.RegisterNickNamePanel;
import com.fenranix.lib.provision.page.panel.ResetPasswordPanel;
import com.fenranix.lib.provision.page.panel.ResetResultPanel;

import java.util.ArrayList;

public class GameProxy {
	/**
	 * Created in initFacebookSdk during onCreate and dereferenced without a check in
	 * onActivityResult.
	 */
	public static CallbackManager callbackManager;
	/**
	 * Set by openLogin, openBind(), openMemberCenter and openPayment when they open a page, each
	 * of which refuses while it is true; only close resets it, and the two-argument openBind
	 * neither checks nor sets it.
	 */
	public static Boolean isSDKOpened = false;
	/**
	 * Written by openPayment only when it actually opens a payment page.
	 */
	public static String extra;

	/**
	 * Moves the float icon and every stacked page onto the current activity's content root, for
	 * example after onCreate has set a new context.
	 */
	private static void refreshContentViews() {
		if (BaseMethod.floatView != null) {
			ViewGroup root = ((Activity) BaseMethod.getContext())
					.findViewById(android.R.id.content);

			attachViewToGroup(root, BaseMethod.floatView);
		}

		if (BaseMethod.peek() != null) {
			ViewGroup root = ((Activity) BaseMethod.getContext())
					.findViewById(android.R.id.content);

			// Content is disabled after the float icon has been attached, which is why the icon is
			// re-enabled at the end.
			BaseMethod.disableChildrenView(root);

			// Pages are added in stack index order; a child added later is drawn above the ones
			// added earlier.
			for (int i = 0; i < BaseMethod.getStackSize(); i++) {
				attachViewToGroup(root, BaseMethod.getStack().get(i));
			}
		}

		if (BaseMethod.floatView != null)
			BaseMethod.enableChildrenView(BaseMethod.floatView);
	}

	/**
	 * A View can have only one parent, so the child is first detached from its old wrapper and
	 * that wrapper is dropped from group; otherwise addView would throw IllegalStateException.
	 */
	private static void attachViewToGroup(ViewGroup group, View child) {
		ViewGroup parent = (ViewGroup) child.getParent();
		if (parent != null) {
			parent.removeView(child);
			group.removeView(parent);
		}

		// Each attach builds a new match-parent wrapper, so a page keeps the same full-screen
		// layout it had when it was first opened.
		RelativeLayout relativeLayout = new RelativeLayout(BaseMethod.getContext());
		LayoutParams relativeParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		relativeLayout.setLayoutParams(relativeParams);
		relativeLayout.addView(child);
		group.addView(relativeLayout);
	}

	private static void initFacebookSdk(Context context) {
		FacebookSdk.sdkInitialize(context);
		callbackManager = CallbackManager.Factory.create();
	}

	/**
	 * The BindingAct instance exists only to build the intent; getClass() inside createIntent
	 * resolves to BindingAct.
	 */
	private static void startBindingAct(final Context context, final boolean noBack, final boolean isCallFromBindRequest) {
		Intent intent = new BindingAct().createIntent(context, noBack, isCallFromBindRequest);
		context.startActivity(intent);
	}
	
	/**
	 * Same as close(true), so afterCloseMemberCenter can fire when the member center was open.
	 */
	public static void close() {
		close(true);
	}
	
	/**
	 * refresh only decides whether afterCloseMemberCenter fires. With no page on the stack nothing
	 * is animated or removed and afterCloseSDK does not fire, but content is still enabled,
	 * receivers are removed and isSDKOpened is reset.
	 */
	public static void close(final boolean refresh) {
		final BasePage top = (BasePage) BaseMethod.peek();
		// The pages that this close removes; one opened while its animation runs is not among them.
		final ArrayList<View> closing = new ArrayList<View>(BaseMethod.getStack());
		
		ViewGroup root = ((Activity) BaseMethod.getContext())
				.findViewById(android.R.id.content);
		
		BaseMethod.enableChildrenView(root);
		
		BaseMethod.removeAllReceivers();

		// Cleared at once instead of after the animation, so an open call made while the page
		// slides out is accepted.
		isSDKOpened = false;
		
		if (top != null) {
			Animation animation = AnimationUtils.loadAnimation(BaseMethod.getContext(), BaseMethod.getAnim("out_to_right"));

			BaseMethod.applyAnimation(top, animation, new AnimationCallback() {
				@Override
				public void onAnimationEnd() {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top.getLayoutParams();
					
					// Once the animation ends, the top page is moved one screen width over with a
					// left margin, so it stays out of view until it is removed from its wrapper
					// below.
					layoutParams.leftMargin = BaseMethod.returnOrientationWidth();
					 
					top.setLayoutParams(layoutParams);
					
					// Pages opened since the close are set aside while the loop runs.
					ArrayList<View> opened = new ArrayList<View>(BaseMethod.getStack());
					// Example: closing holds A and B, and C was opened during the animation, so
					// the stack is A, B, C; opened becomes C and the stack is cut back to A and B.
					opened.removeAll(closing);
					BaseMethod.getStack().removeAll(opened);

					// Recorded during the loop because the stack is empty once the loop ends.
					boolean isMemberCenterOpen = false;
					// peek() is called several times per iteration and must return the same page
					// each time. removeTopFromStack is what advances the loop.
					while (BaseMethod.peek() != null) {
						if (BaseMethod.peek() instanceof MemberCenterPanel) {
							isMemberCenterOpen = true;
						}
						
						((ViewGroup) BaseMethod.getParentView(BaseMethod.peek()).getParent())
						.removeView(BaseMethod.peek());
						// Only the stack entry goes here; each page's view was already taken out
						// of its wrapper just above.
						BaseMethod.removeTopFromStack();
					}
					// Pages opened during the animation go back in their original order and stay
					// on screen.
					BaseMethod.getStack().addAll(opened);
					
					// closeAsLogout passes false, so a logout never fires afterCloseMemberCenter;
					// afterCloseSDK fires after each animated close.
					if (isMemberCenterOpen && refresh)
						BaseMethod.fireNotification("afterCloseMemberCenter", null);
					BaseMethod.fireNotification("afterCloseSDK", null);
				}
			});
		}
	}
	
	public static void closeAsLogout() {
		close(false);
	}
	
	/**
	 * Sets the context first and then sends the request; account goes in as createRole's serverId
	 * and the session SDK key as its userId.
	 */
	public static void createGameRole(Context context, String account) {
		BaseMethod.setContext(context);
		
		// The returned object is discarded; the call is made before the request is sent.
		BaseMethod.getGamePlay();
		GamePlay.createRole(account, SdkSession.getSdkKey());
	}
	
	public static void createGameRole(String account) {
		BaseMethod.getGamePlay();
		GamePlay.createRole(account, SdkSession.getSdkKey());
	}
	
	/**
	 * Returns the root so the caller can add its page on top of the content it has just disabled.
	 */
	public static ViewGroup disableContentView() {
		ViewGroup viewGroup = ((Activity) BaseMethod.getContext())
				.findViewById(android.R.id.content);
		
		BaseMethod.disableChildrenView(viewGroup);
		
		return viewGroup;
	}
	
	public static void enableContentView() {
		ViewGroup viewGroup = ((Activity) BaseMethod.getContext())
				.findViewById(android.R.id.content);
		
		BaseMethod.enableChildrenView(viewGroup);
	}
	
	/**
	 * Closes without afterCloseMemberCenter, saves the login options with false as the first flag
	 * while keeping the stored remember-me value, logs out of Facebook when that was the login
	 * method, clears the session, shows a message and fires afterLogout. afterLogout fires right
	 * away, before afterCloseSDK, which waits for the close animation.
	 */
	public static void logout() {
		closeAsLogout();
		
		// A remember-me value that was never stored comes back null and is treated as false.
		Boolean rememberMe = AccountStore.getInstance(BaseMethod.getContext()).getRememberMe();
		if (rememberMe == null)
			rememberMe = false;
		AccountStore.getInstance(BaseMethod.getContext()).saveLoginOptions(false, rememberMe.booleanValue());
		
		if (SdkSession.isFacebookLogin())
			LoginManager.getInstance().logOut();
		
		SdkSession.setLogin(null, SdkSession.LoginState.NOT_LOGIN, null);
		showFloatingMessage("您已經登出，請重新登入");
		
		BaseMethod.fireNotification("afterLogout", null);
	}

	/**
	 * Same steps as logout(), after making context the one every later call uses.
	 */
	public static void logout(Context context) {
		BaseMethod.setContext(context);
		
		closeAsLogout();
		
		Boolean rememberMe = AccountStore.getInstance(BaseMethod.getContext()).getRememberMe();
		if (rememberMe == null)
			rememberMe = false;
		AccountStore.getInstance(BaseMethod.getContext()).saveLoginOptions(false, rememberMe.booleanValue());
		
		if (SdkSession.isFacebookLogin())
			LoginManager.getInstance().logOut();
		
		SdkSession.setLogin(null, SdkSession.LoginState.NOT_LOGIN, null);
		showFloatingMessage("您已經登出，請重新登入");
		
		BaseMethod.fireNotification("afterLogout", null);
	}

	/**
	 * Every result goes to the Facebook callback manager first, then billing results are turned
	 * into notifications, and the billing helper's own answer is returned whatever the request
	 * code.
	 */
	public static Boolean onActivityResult(Context context,
			int requestCode, int resultCode, Intent data) {

		callbackManager.onActivityResult(requestCode, resultCode, data);

		if (requestCode == InAppBilling.BillingHelper.REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// A RESULT_OK without an "order_result" extra, or with no data at all, fires
					// no notification.
					if (data.getParcelableExtra("order_result") != null)
						BaseMethod.fireNotification("afterPurchase", null);
				}
			} else if (resultCode == -10001) {
				// Any other result code fires nothing here.
				BaseMethod.fireNotification("afterFailedPurchase", null);
			}
		}

		return BaseMethod.getInAppBilling().getBillingHelper().handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets up the SDK for the given activity: context, payment channel, game and SDK keys, item
	 * list, optional in-app billing, receivers, views on screen and the Facebook SDK, then fetches
	 * the advertising id in the background.
	 */
	public static void onCreate(Context context, String gameId, String gameKey, String sdkKey,
			ArrayList<String> items, OnCreateExtra extra) {

		// A null extra is replaced with defaults so the later extra.getPaymentChannel() calls have
		// an object to read.
		if (extra == null)
			extra = new OnCreateExtra();

		BaseMethod.setContext(context);

		SdkSession.setPaymentChannel(extra.getPaymentChannel());
		SdkSession.setShowGooglePlay(extra.isShowGooglePlay());
		SdkSession.setGameId(gameId);
		SdkSession.setGameKey(gameKey);
		SdkSession.setSdkKey(sdkKey);

		// Items are appended one at a time; a null list adds nothing.
		if (items != null)
			for (int i = 0; i < items.size(); i++) {
				SdkSession.addItem(items.get(i));
			}

		// Billing starts only for the default payment channel and only when Google Play is
		// installed; otherwise it is only logged.
		if (extra.getPaymentChannel().equals(
				OnCreateExtra.PaymentChannel.PROVIDER_DEFAULT)) {

			if (BaseMethod.isGooglePlayInstalled(context)) {
				Log.w("info", "== InAppBilling initializing");
				BaseMethod.initInAppBilling();
			} else {
				Log.e("error", "google play store was not installed");
			}
		}

		BaseMethod.resetAfterReceiver();

		// Runs after the context is set so overlays left from an earlier activity move onto this
		// one's content root.
		refreshContentViews();

		initFacebookSdk(context);
		
		// BaseMethod.advertisingId stays unset until this thread finishes; a null id becomes "",
		// and an exception leaves the field as it was.
		new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					BaseMethod.advertisingId = AdvertisingIdProvider.getInstance(context).getAdvertisingId();
					if (BaseMethod.advertisingId == null) {
						BaseMethod.advertisingId = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}).start();
	}

	/**
	 * Returns true only when the back key is consumed by an SDK page; any other key, an empty page
	 * stack or a page not listed below returns false so the host can handle it.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			BasePage top = (BasePage) BaseMethod.peek();
			
			if (top == null) return false;
			
			// Top-level pages: back closes the SDK
			if (top instanceof LoginPage || top instanceof CreditPage
					|| top instanceof PaymentPage
					|| top instanceof ContinuousPaymentPage
					|| top instanceof BindPage
					|| top instanceof MemberCenterPanel
					|| top instanceof ArrearsPaymentPage) {
				close();

				return true;
			}
			
			// Inner pages: back returns to the previous page
			if (top instanceof AccountPanel
					|| top instanceof RegisterNickNamePanel
					|| top instanceof ResetPasswordPanel
					|| top instanceof ResetResultPanel
					|| top instanceof EditProfilePanel
					|| top instanceof ContactServicePanel
					|| top instanceof ProfilePanel) {
				top.goBack();

				return true;
			}

			break;
		default:
			break;
		}
		
		return false;
	}

	/**
	 * Maps seven request codes to granted or denied notifications. Only the first result is
	 * checked, an empty result array counts as denied, and an unknown request code fires nothing.
	 */
	public static void onRequestPermissionsResult(final int requestCode,
			final String[] permissions, final int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (requestCode == SdkApi.firstPermissionRequest)
				BaseMethod.fireNotification(SdkApi.firstPermissionGranted, null);
			else if (requestCode == SdkApi.secondPermissionRequest)
				BaseMethod.fireNotification(SdkApi.secondPermissionGranted, null);
			else if (requestCode == SdkApi.thirdPermissionRequest)
				BaseMethod.fireNotification(SdkApi.thirdPermissionGranted, null);
			else if (requestCode == SdkApi.fourthPermissionRequest)
				BaseMethod.fireNotification(SdkApi.fourthPermissionGranted, null);
			else if (requestCode == SdkApi.fifthPermissionRequest)
				BaseMethod.fireNotification(SdkApi.fifthPermissionGranted, null);
			else if (requestCode == SdkApi.sixthPermissionRequest)
				BaseMethod.fireNotification(SdkApi.sixthPermissionGranted, null);
			else if (requestCode == SdkApi.seventhPermissionRequest)
				BaseMethod.fireNotification(SdkApi.seventhPermissionGranted, null);
		} else {
			if (requestCode == SdkApi.firstPermissionRequest)
				BaseMethod.fireNotification(SdkApi.firstPermissionDenied, null);
			else if (requestCode == SdkApi.secondPermissionRequest)
				BaseMethod.fireNotification(SdkApi.secondPermissionDenied, null);
			else if (requestCode == SdkApi.thirdPermissionRequest)
				BaseMethod.fireNotification(SdkApi.thirdPermissionDenied, null);
			else if (requestCode == SdkApi.fourthPermissionRequest)
				BaseMethod.fireNotification(SdkApi.fourthPermissionDenied, null);
			else if (requestCode == SdkApi.fifthPermissionRequest)
				BaseMethod.fireNotification(SdkApi.fifthPermissionDenied, null);
			else if (requestCode == SdkApi.sixthPermissionRequest)
				BaseMethod.fireNotification(SdkApi.sixthPermissionDenied, null);
			else if (requestCode == SdkApi.seventhPermissionRequest)
				BaseMethod.fireNotification(SdkApi.seventhPermissionDenied, null);
		}
	}
	
	/**
	 * Adds the bind page directly, without looking at or changing isSDKOpened; the no-argument
	 * openBind and BindingAct's flagged path both end here.
	 */
	public static void openBind(boolean noBack, boolean isCallFromBindRequest) {
		RelativeLayout relative = new RelativeLayout(BaseMethod.getContext());
		
		LayoutParams relativeParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		relative.setLayoutParams(relativeParams);
		
		BindPage bindView = new BindPage(BaseMethod.getContext(), noBack, isCallFromBindRequest);

		// The root's existing children are disabled before the bind page is added, so only the new
		// page is left enabled.
		ViewGroup root = disableContentView();
		
		relative.addView(bindView);
		root.addView(relative);
	}
	
	/**
	 * Returns false and opens nothing when another SDK page is already open; otherwise it opens
	 * the bind page with noBack true.
	 */
	public static boolean openBind() {
		if (!isSDKOpened) {
			isSDKOpened = true;
			
			openBind(true, false);
		} else {
			return false;
		}
		
		return true;
	}
	
	public static void openBindingAct(Context context) {
		Intent intent = new BindingAct().createIntent(context);
		context.startActivity(intent);
	}
	
	public static void openLandingAct(Context context) {
		Intent intent = new LandingAct().createIntent(context);
		context.startActivity(intent);
	}

	/**
	 * Shows the login page only when no SDK page is open and there is no account or only a guest
	 * one. In every other case, including a page already being open, it fires afterLoginFacebook
	 * or afterLoginAccount with the current login info and returns false.
	 */
	public static boolean openLogin() {
		if (!isSDKOpened
				&& (SdkSession.getAccount() == null || SdkSession.isGuest())) {
			isSDKOpened = true;

			RelativeLayout relative = new RelativeLayout(BaseMethod.getContext());

			LayoutParams relativeParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			relative.setLayoutParams(relativeParams);

			LoginPage loginView = new LoginPage(BaseMethod.getContext());

			ViewGroup root = disableContentView();
			
			relative.addView(loginView);
			root.addView(relative);

			return true;
		} else {
			String action;
			
			if (SdkSession.isFacebookLogin()) {
				action = "afterLoginFacebook";
			} else {
				action = "afterLoginAccount";
			}

			BaseMethod.fireNotification(action, SdkSession.getLoginInfo());
			
			return false;
		}
	}

	/**
	 * The server id is stored before any check, so it is kept even when the member center does not
	 * open.
	 */
	public static void openMemberCenter(String extra) {

		SdkSession.setServerId(extra);

		// With no account, a dialog is shown and its button fires closeActivity; a guest gets a
		// bind prompt that starts BindingAct with noBack and isCallFromBindRequest both true, or
		// fires afterCancelMemberCenterBindAccount and closeActivity on cancel.
		if (SdkSession.getAccount() == null) {
			BaseMethod.newAlertDialog("錯誤", "請先登入", "確定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							BaseMethod.fireNotification("closeActivity", null);
						}
					},
					null, null);
			
			return ;
		} else if (SdkSession.isGuest()) {
			BaseMethod.newAlertDialog(null, "請先進行帳號綁定", "確定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startBindingAct(BaseMethod.getContext(), true, true);
						}
					},
					"取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							BaseMethod.fireNotification("afterCancelMemberCenterBindAccount", null);
							
							BaseMethod.fireNotification("closeActivity", null);
						}
					});
			
			return ;
		} else if (!isSDKOpened) {
			isSDKOpened = true;
		} else {
			// An SDK page is already open, so this returns without a dialog or notification.
			return ;
		}

		RelativeLayout relative = new RelativeLayout(BaseMethod.getContext());

		LayoutParams relativeParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		relative.setLayoutParams(relativeParams);

		MemberCenterPanel memberCenterView = new MemberCenterPanel(BaseMethod.getContext());

		ViewGroup root = disableContentView();

		relative.addView(memberCenterView);
		root.addView(relative);
	}
	
	/**
	 * As with the other *Act helpers, the activity instance only builds the intent.
	 */
	public static void openMemberCenterAct(Context context, String sdkKey) {
		Intent intent = new MemberCenterAct().createIntent(context, sdkKey);
		context.startActivity(intent);
	}

	/**
	 * Uses the same account, guest and already-open checks as openMemberCenter, including the same
	 * cancel notifications; extra is stored only when the page actually opens.
	 */
	public static void openPayment(
			final String account, final String toAccount, final String productId, final String serverId, final String extra) {
		
		SdkSession.setServerId(serverId);
		
		if (SdkSession.getAccount() == null) {
			BaseMethod.newAlertDialog("錯誤", "請先登入", "確定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					BaseMethod.fireNotification("closeActivity", null);
				}
			}, null, null);
			
			return ;
		} else if (SdkSession.isGuest()) {
			BaseMethod.newAlertDialog(null, "請先進行帳號綁定", "確定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startBindingAct(BaseMethod.getContext(), true, true);
				}
			}, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					BaseMethod.fireNotification("afterCancelMemberCenterBindAccount", null);
					
					BaseMethod.fireNotification("closeActivity", null);
				}
			});
			
			return ;
		} else if (!isSDKOpened) {
			isSDKOpened = true;
			GameProxy.extra = extra;
		} else {
			return ;
		}

		RelativeLayout relative = new RelativeLayout(BaseMethod.getContext());
		LayoutParams relativeParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		relative.setLayoutParams(relativeParams);

		// The page takes the session SDK key and game key set in onCreate, not values passed by
		// the caller.
		PaymentPage paymentView =
				new PaymentPage(BaseMethod.getContext(), account, toAccount, SdkSession.getSdkKey(), productId, SdkSession.getGameKey());

		ViewGroup root = disableContentView();

		relative.addView(paymentView);
		root.addView(relative);
	}
	
	public static void openPaymentAct(Context context, String account, String toAccount, String productId, String serverId, String extra) {
		Intent intent = new PaymentAct().createIntent(context, account, toAccount, productId, serverId, extra);
		context.startActivity(intent);
	}

	/**
	 * Each call adds a new wrapper on top of the content without disabling it, so the message
	 * shows over the game while the game stays usable.
	 */
	public static void showFloatingMessage(Context context, String message) {
		BaseMethod.setContext(context);

		RelativeLayout relative = new RelativeLayout(BaseMethod.getContext());

		FloatingMessageView floatingView = new FloatingMessageView(BaseMethod.getContext());
		floatingView.setMessage(message);

		ViewGroup root = ((Activity) BaseMethod.getContext()).findViewById(android.R.id.content);

		relative.addView(floatingView);
		root.addView(relative);
	}
	
	/**
	 * Same as the overload above, using the context that is already set.
	 */
	public static void showFloatingMessage(String message) {
		RelativeLayout relative = new RelativeLayout(BaseMethod.getContext());

		FloatingMessageView floatingView = new FloatingMessageView(BaseMethod.getContext());
		floatingView.setMessage(message);

		ViewGroup root = ((Activity) BaseMethod.getContext()).findViewById(android.R.id.content);

		relative.addView(floatingView);
		root.addView(relative);
	}

	/**
	 * Stores the server id on every call but creates the float icon only once; floatView is what
	 * refreshContentViews moves onto a new content root later.
	 */
	public static void showShortCut(Context context, final String extra) {
		BaseMethod.setContext(context);

		SdkSession.setServerId(extra);
		if (BaseMethod.floatView == null) {
			RelativeLayout layout = new RelativeLayout(BaseMethod.getContext());

			FloatIconView iconView = new FloatIconView(BaseMethod.getContext());
			BaseMethod.floatView = iconView;

			ViewGroup root = ((Activity) BaseMethod.getContext()).findViewById(android.R.id.content);

			layout.addView(iconView);
			root.addView(layout);

			// Fades the icon's wrapper in from alpha 0 to 1, passing 300 as the duration.
			BaseMethod.applyAlphaAnimation(layout, 0.0f, 1.0f, 300);
		}
	}

	/**
	 * Same as the overload above, using the context that is already set.
	 */
	public static void showShortCut(final String extra) {
		SdkSession.setServerId(extra);

		if (BaseMethod.floatView == null) {
			RelativeLayout layout = new RelativeLayout(BaseMethod.getContext());

			FloatIconView iconView = new FloatIconView(BaseMethod.getContext());
			BaseMethod.floatView = iconView;

			ViewGroup root = ((Activity) BaseMethod.getContext()).findViewById(android.R.id.content);

			layout.addView(iconView);
			root.addView(layout);

			BaseMethod.applyAlphaAnimation(layout, 0.0f, 1.0f, 300);
		}
	}
}
