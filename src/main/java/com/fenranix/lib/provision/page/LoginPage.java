/*
 * Builds the login form and wires three login paths. Each path is a server call whose reply
 * onLogin turns into a session state and an after notification. The Facebook path first gets a
 * token through the Facebook login manager and then passes it to the server. Registering opens a
 * nickname panel over a disabled content view instead of replacing this page.
 */
package com.fenranix.lib.provision.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fenranix.lib.provision.GameProxy;
import com.fenranix.lib.provision.SdkApi;
import com.fenranix.lib.provision.SdkSession;
import com.fenranix.lib.provision.page.panel.RegisterNickNamePanel;

import java.util.Arrays;

/** Login by account, as a guest or with Facebook, and the way to register. */
public class LoginPage extends BasePage {
	public LoginPage(Context context) {
		super(context);
		// Each name is "api_" plus the SdkApi action, which is how post names its reply.
		onLogin("api_sdkuser_login", "afterLoginAccount", SdkSession.LoginState.ACCOUNT);
		onLogin("api_sdkuser_guest", "afterLoginGuest", SdkSession.LoginState.GUEST);
		onLogin("api_sdkuser_facebook", "afterLoginFacebook", SdkSession.LoginState.FACEBOOK);

		addText("會員登入");
		final EditText account = addField("帳號", false);
		final EditText password = addField("密碼", true);

		addButton("登入", new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] texts = texts(account, password);
				if (texts != null)
					SdkApi.login(texts[0], texts[1]);
			}
		});

		addButton("遊客登入", new OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkApi.guest();
			}
		});

		addButton("Facebook 登入", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registered on every tap, before login starts, against the callback manager that
				// GameProxy holds, so the result has a handler when it comes back.
				LoginManager.getInstance().registerCallback(GameProxy.callbackManager, new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult result) {
						// Only the token string goes to the server, which answers on
						// api_sdkuser_facebook.
						SdkApi.facebook(result.getAccessToken().getToken());
					}

					@Override
					public void onCancel() {}

					@Override
					public void onError(FacebookException error) {
						GameProxy.showFloatingMessage("Facebook 登入失敗");
					}
				});
				// The page's context is cast to an Activity, so the page must be hosted in one.
				LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), Arrays.asList("public_profile"));
			}
		});

		// The register panel opens over this page, which keeps no input until it goes back.
		addButton("註冊帳號", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A full-size RelativeLayout wraps the panel so that BasePage's centring rule
				// applies.
				RelativeLayout relative = new RelativeLayout(getContext());
				relative.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				RegisterNickNamePanel registerView = new RegisterNickNamePanel(getContext());

				// The panel is built first, so as a BasePage it is already on top of the stack.
				// The overlay then goes into the group that disableContentView returns.
				ViewGroup dialog = GameProxy.disableContentView();

				relative.addView(registerView);
				dialog.addView(relative);
			}
		});
	}
}
