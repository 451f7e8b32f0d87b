package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Stand-in for Facebook sign-in's callback manager: turns the answer to the sign-in activity
 * (LoginManager.REQUEST_CODE) into success with its "access_token", cancel or error, for the
 * callback registered through LoginManager. Nothing answers that activity on this machine.
 */
public class CallbackManager {
	FacebookCallback<LoginResult> loginCallback;

	/**
	 * A class with its own Factory here, while in the real SDK CallbackManager is an interface and
	 * Factory.create returns an implementation of it.
	 */
	public static class Factory {
		public static CallbackManager create() { return new CallbackManager(); }
	}

	public void setLoginCallback(FacebookCallback<LoginResult> callback) { loginCallback = callback; }

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null)
			return false;
		String token = data == null ? null : data.getStringExtra("access_token");
		if (resultCode == Activity.RESULT_CANCELED) {
			loginCallback.onCancel();
		} else if (resultCode == Activity.RESULT_OK && token != null) {
			AccessToken.setCurrentAccessToken(new AccessToken(token));
			loginCallback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
		} else {
			loginCallback.onError(new FacebookException("Facebook sign-in failed"));
		}
		return true;
	}
}
