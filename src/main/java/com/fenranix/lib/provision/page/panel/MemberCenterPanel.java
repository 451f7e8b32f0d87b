/*
 * Builds a page of three texts and a close button. The account and server id come from SdkSession
 * once, at construction. Closing is left to GameProxy.close.
 */
package com.fenranix.lib.provision.page.panel;

import android.content.Context;
import android.view.View;

import com.fenranix.lib.provision.GameProxy;
import com.fenranix.lib.provision.SdkSession;
import com.fenranix.lib.provision.page.BasePage;

/** The logged-in account and the game server. */
public class MemberCenterPanel extends BasePage {
	public MemberCenterPanel(Context context) {
		super(context);
		addText("會員中心");
		// Read at construction only, so a panel already built keeps the values it was made with.
		addText("帳號：" + SdkSession.getAccount());
		addText("伺服器：" + SdkSession.getServerId());

		addButton("關閉", new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameProxy.close();
			}
		});
	}
}
