/*
 * Gates Google Play purchases behind a set-up flag that is fixed when BaseMethod builds the
 * object. The helper starts the store's purchase activity and then recognises the one result that
 * answers it. A helper that is not set up turns down every launch. Because it never starts a
 * purchase, it also turns down every result.
 */
package com.fenranix.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/** Google Play in-app billing. Until it is set up, its helper starts and handles nothing. */
public class InAppBilling {
	private final BillingHelper billingHelper;

	/**
	 * Package-private, so only code in this package, such as BaseMethod, decides whether billing
	 * is set up.
	 */
	InAppBilling(boolean setUp) {
		billingHelper = new BillingHelper(setUp);
	}

	public BillingHelper getBillingHelper() {
		return billingHelper;
	}

	public static class BillingHelper {
		/**
		 * Results are matched on this code, so it must differ from other request codes the host
		 * activity uses.
		 */
		public static final int REQUEST_CODE = 10001;
		private final boolean setUp;
		/**
		 * True from a started purchase until its matching result arrives.
		 */
		private boolean purchasing;

		BillingHelper(boolean setUp) {
			this.setUp = setUp;
		}

		/**
		 * Starts the store's purchase screen for the product; its answer comes back to the
		 * activity with REQUEST_CODE. False when the purchase could not be started.
		 */
		public boolean launchPurchaseFlow(Activity activity, String productId) {
			if (!setUp)
				return false;
			Intent intent = new Intent("com.android.vending.billing.PURCHASE")
					.setPackage("com.android.vending").putExtra("productId", productId);
			try {
				activity.startActivityForResult(intent, REQUEST_CODE);
			} catch (ActivityNotFoundException e) {
				// No activity answers the store's intent, for example when the store is not
				// installed; purchasing is left unchanged.
				return false;
			}
			purchasing = true;
			return true;
		}

		/** True when the result answers the purchase this helper started. */
		public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
			if (!purchasing || requestCode != REQUEST_CODE)
				return false;
			// Clearing the flag makes a repeated delivery with the same code be turned down.
			// resultCode and data are not inspected.
			purchasing = false;
			return true;
		}
	}
}
