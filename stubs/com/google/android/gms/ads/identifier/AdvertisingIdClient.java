package com.google.android.gms.ads.identifier;

import android.content.Context;

/** Stand-in for Google's advertising-id service: there is none here, so it has no id to give. */
public class AdvertisingIdClient {
	public static class Info {
		/**
		 * Always null here, while the real Info returns the device's advertising id.
		 */
		public String getId() { return null; }
	}

	public static Info getAdvertisingIdInfo(Context context) { return new Info(); }
}
