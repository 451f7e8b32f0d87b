/*
 * Adds nothing to BasePage; its constructor only passes the Context up.
 */
package com.fenranix.lib.provision.page;

import android.content.Context;

public class CreditPage extends BasePage {
	public CreditPage(Context context) {
		super(context);
	}
}
