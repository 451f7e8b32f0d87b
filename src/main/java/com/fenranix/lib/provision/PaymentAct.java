/*
 * Opens the payment page through GameProxy.openPayment, carrying five strings (account, toAccount,
 * productId, serverId, extra) in its launch intent and saved state. createIntent fills the extras,
 * restoreState loads the fields from the saved bundle or the intent, and onCreate passes them on
 * after super.onCreate and then calls afterOpen. openPayment can show an error or bind dialog
 * instead of the page, and afterOpen runs in that case too.
 */
package com.fenranix.lib.provision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PaymentAct extends BaseProvisionAct {
	String account, toAccount, productId, serverId, extra;
	
	public Intent createIntent(Context context, String account, String toAccount, String productId, String serverId, String extra) {
		 Intent intent = new Intent(context, getClass());
		 intent.putExtra("account", account);
		 intent.putExtra("toAccount", toAccount);
		 intent.putExtra("productId", productId);
		 intent.putExtra("serverId", serverId);
		 intent.putExtra("extra", extra);
		 
		 return intent;
	}

	@Override
	void afterOpen() {
		super.afterOpen();
	}
	
	@Override
	public void saveState(Bundle savedInstanceState) {
		// Null fields are skipped; on restore, Bundle.getString returns null for a missing key, so
		// a null value comes back as null.
		if (account != null)
			savedInstanceState.putString("account", account);
		
		if (toAccount != null)
			savedInstanceState.putString("toAccount", toAccount);
		
		if (productId != null)
			savedInstanceState.putString("productId", productId);
		
		if (serverId != null)
			savedInstanceState.putString("serverId", serverId);
		
		if (extra != null)
			savedInstanceState.putString("extra", extra);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		
		// A saved bundle wins over the launch intent, so a recreated activity reuses the values it
		// saved.
		if (savedInstanceState != null) {
			account = savedInstanceState.getString("account");
			
			toAccount = savedInstanceState.getString("toAccount");
			
			productId = savedInstanceState.getString("productId");
			
			serverId = savedInstanceState.getString("serverId");
			
			extra = savedInstanceState.getString("extra");
		} else {
			account = getIntent().getStringExtra("account");
			
			toAccount = getIntent().getStringExtra("toAccount");
			
			productId = getIntent().getStringExtra("productId");
			
			serverId = getIntent().getStringExtra("serverId");
			
			extra = getIntent().getStringExtra("extra");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The serverId given here replaces the session's server id even when openPayment then
		// refuses to open the page.
		GameProxy.openPayment(account, toAccount, productId, serverId, extra);
		
		afterOpen();
	}
}
