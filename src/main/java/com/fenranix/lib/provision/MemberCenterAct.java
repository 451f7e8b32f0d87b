/*
 * Opens the member center with a string extra. The extra is carried by the launching intent and
 * kept across recreation through saveState and restoreState. The base onCreate calls restoreState
 * before this onCreate opens the page.
 */
package com.fenranix.lib.provision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MemberCenterAct extends BaseProvisionAct {
	String extra;

	public Intent createIntent(Context context, String extra) {
		// Builds the intent that restoreState reads back, under the same "extra" key.
		return new Intent(context, getClass()).putExtra("extra", extra);
	}

	@Override
	public void saveState(Bundle savedInstanceState) {
		if (extra != null)
			savedInstanceState.putString("extra", extra);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// State saved across recreation takes precedence over the launching intent's extra.
		if (savedInstanceState != null)
			extra = savedInstanceState.getString("extra");
		else
			extra = getIntent().getStringExtra("extra");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GameProxy.openMemberCenter(extra);

		afterOpen();
	}
}
