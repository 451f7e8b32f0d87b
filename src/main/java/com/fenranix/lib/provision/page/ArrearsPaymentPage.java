/*
 * An empty page: the base constructor styles it and pushes it on the page stack.
 */
package com.fenranix.lib.provision.page;

import android.content.Context;

public class ArrearsPaymentPage extends BasePage {
	public ArrearsPaymentPage(Context context) {
		super(context);
	}
}
