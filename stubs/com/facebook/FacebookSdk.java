package com.facebook;

import android.content.Context;

/** Stand-in for Facebook sign-in's set-up: there is nothing to set up here. */
public class FacebookSdk {
	/**
	 * Empty here, while the real SDK loads its settings and app id.
	 */
	public static void sdkInitialize(Context context) {}
}
