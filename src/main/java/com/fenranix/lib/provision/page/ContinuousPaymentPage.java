/*
 * Adds nothing to BasePage; its constructor only passes the Context up.
 */
package com.fenranix.lib.provision.page;

import android.content.Context;

public class ContinuousPaymentPage extends BasePage {
	public ContinuousPaymentPage(Context context) {
		super(context);
	}
}
