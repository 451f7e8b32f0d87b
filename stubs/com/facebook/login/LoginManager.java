package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Facebook sign-in: signing in starts the sign-in activity for a result
 * (REQUEST_CODE), which CallbackManager.onActivityResult turns into the callback's answer;
 * logOut ends the session.
 */
public class LoginManager {
	public static final int REQUEST_CODE = 64206;
	private static final LoginManager instance = new LoginManager();
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() { return instance; }

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
		callbackManager.setLoginCallback(callback);
	}

	/**
	 * Sends an intent with action "com.facebook.LOGIN", which nothing answers here, while the real
	 * SDK opens its own sign-in activity or a browser.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent("com.facebook.LOGIN")
				.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			if (callback != null)
				callback.onError(new FacebookException(e.getMessage()));
		}
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
