/*
 * Wraps the Google Play services advertising-id client. getInstance builds a new provider on every
 * call, and the provider holds the given context for the later lookup.
 */
package com.fenranix.lib;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdProvider {
	private final Context context;

	private AdvertisingIdProvider(Context context) {
		this.context = context;
	}

	public static AdvertisingIdProvider getInstance(Context context) {
		return new AdvertisingIdProvider(context);
	}

	/** Blocks while Google's client asks for the id, so it is called off the main thread. */
	public String getAdvertisingId() throws Exception {
		return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
	}
}
