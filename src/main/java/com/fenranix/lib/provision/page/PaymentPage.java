/*
 * Listens for the purchase outcome before adding the buy and cancel buttons. Success or failure
 * closes the SDK, and cancelling fires afterCancelPurchase itself before closing.
 */
package com.fenranix.lib.provision.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.GameProxy;

/**
 * Shows the product and the receiving account, and buys the product in the store. The page
 * closes when the purchase ends.
 */
public class PaymentPage extends BasePage {
	public PaymentPage(Context context, String account, String toAccount, String sdkKey,
			final String productId, String gameKey) {
		super(context);
		ApiCallBack closer = new ApiCallBack() {
			@Override
			public void run() {
				GameProxy.close();
			}
		};
		// One closer serves both outcomes. As page listeners, both stay registered until the SDK
		// closes.
		BaseMethod.listen("afterPurchase", closer);
		BaseMethod.listen("afterFailedPurchase", closer);

		addText("商品：" + productId);
		addText("儲值帳號：" + toAccount);

		// Without the store the purchase can't start, and ends as a failed one.
		addButton("購買", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context cast means the page must be hosted in an Activity.
				if (!BaseMethod.getInAppBilling().getBillingHelper().launchPurchaseFlow((Activity) getContext(), productId))
					BaseMethod.fireNotification("afterFailedPurchase", null);
			}
		});

		addButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseMethod.fireNotification("afterCancelPurchase", null);
				GameProxy.close();
			}
		});
	}
}
