/*
 * Collects an account and a password and posts them with the current session to bind it. The bind
 * reply goes through onLogin, which marks the user ACCOUNT and fires afterAccountBind.
 */
package com.fenranix.lib.provision.page;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.fenranix.lib.provision.GameProxy;
import com.fenranix.lib.provision.SdkApi;
import com.fenranix.lib.provision.SdkSession;

import org.json.JSONObject;

/** Turns the logged-in guest into an account with a password. */
public class BindPage extends BasePage {
	final boolean isCallFromBindRequest;

	/** A close control is shown only when noBack is false. */
	public BindPage(Context context, boolean noBack, boolean isCallFromBindRequest) {
		super(context);
		this.isCallFromBindRequest = isCallFromBindRequest;
		onLogin("api_sdkuser_bind", "afterAccountBind", SdkSession.LoginState.ACCOUNT);

		addText("綁定帳號");
		final EditText account = addField("帳號", false);
		final EditText password = addField("密碼", true);

		addButton("綁定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] texts = texts(account, password);
				if (texts == null)
					return;
				// Stays empty when there is no readable login info. optString also gives an empty
				// string when the info has no session key.
				String session = "";
				try {
					session = new JSONObject(SdkSession.getLoginInfo()).optString("session");
				} catch (Exception e) {
					// Not logged in: the server refuses to bind no one.
				}
				SdkApi.bind(session, texts[0], texts[1]);
			}
		});

		if (!noBack)
			addButton("關閉", new OnClickListener() {
				@Override
				public void onClick(View v) {
					GameProxy.close();
				}
			});
	}
}
