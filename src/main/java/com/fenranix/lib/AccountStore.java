/*
 * Persists the auto-login and remember-me choices in a private preferences file. Every getInstance
 * call makes a new wrapper, but all of them read and write the same file.
 */
package com.fenranix.lib;

import android.content.Context;
import android.content.SharedPreferences;

/** The login options, kept in SharedPreferences. */
public class AccountStore {
	private final SharedPreferences preferences;

	private AccountStore(Context context) {
		preferences = context.getSharedPreferences("fenranix_account", Context.MODE_PRIVATE);
	}

	public static AccountStore getInstance(Context context) {
		return new AccountStore(context);
	}

	/** Null until the options are first saved. */
	public Boolean getRememberMe() {
		// Checking contains first lets a caller tell a choice that was never saved from a saved
		// false.
		return preferences.contains("rememberMe") ? preferences.getBoolean("rememberMe", false) : null;
	}

	public void saveLoginOptions(boolean autoLogin, boolean rememberMe) {
		preferences.edit().putBoolean("autoLogin", autoLogin).putBoolean("rememberMe", rememberMe).apply();
	}
}
