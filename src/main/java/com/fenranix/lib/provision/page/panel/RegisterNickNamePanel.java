/*
 * Hands BasePage the register call name, the afterRegister notification and the REGISTER state
 * first, then adds the form and two buttons. The register button sends account, password and
 * nickname through SdkApi.register. The back button leaves through goBack.
 */
package com.fenranix.lib.provision.page.panel;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.fenranix.lib.provision.SdkApi;
import com.fenranix.lib.provision.SdkSession;
import com.fenranix.lib.provision.page.BasePage;

/** Registers an account with a nickname; an inner page of the login page. */
public class RegisterNickNamePanel extends BasePage {
	public RegisterNickNamePanel(Context context) {
		super(context);
		onLogin("api_sdkuser_register", "afterRegister", SdkSession.LoginState.REGISTER);

		addText("註冊帳號");
		// The second argument is true only for the password field.
		final EditText account = addField("帳號", false);
		final EditText password = addField("密碼", true);
		final EditText nickname = addField("暱稱", false);

		addButton("註冊", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The indexes follow the order the fields are passed in. When texts gives null,
				// nothing is sent.
				String[] texts = texts(account, password, nickname);
				if (texts != null)
					SdkApi.register(texts[0], texts[1], texts[2]);
			}
		});

		addButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}
}
