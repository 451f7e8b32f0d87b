/*
 * Gives every SDK page a fixed-width white column centred in a RelativeLayout wrapper. Helpers add
 * text, fields and buttons in order. Construction pushes the page on BaseMethod's stack, and
 * goBack pops it. onLogin ties the name of a server reply to a login state and a follow-on
 * notification.
 */
package com.fenranix.lib.provision.page;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.GameProxy;
import com.fenranix.lib.provision.SdkSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the SDK: a panel in the middle of its wrapper, with its views in a column. A new
 * page goes on top of BaseMethod's stack.
 */
public class BasePage extends LinearLayout {
	public BasePage(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int padding = dp(16);
		setPadding(padding, padding, padding, padding);

		// These are RelativeLayout params, so the 300 dp width and the centring apply only when
		// the page sits in a RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(300), LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(params);

		// The page is pushed during construction, so it is on the stack before its subclass
		// constructor finishes and before it is shown.
		BaseMethod.addToStack(this);
	}

	/** Takes this inner page off the stack and the screen; the page beneath gets its input back. */
	public void goBack() {
		// Pops whichever page is on top, so this page must be the top one. It must also already
		// have a parent, since getParent is cast unchecked.
		BaseMethod.removeTopFromStack();
		((ViewGroup) getParent()).removeView(this);

		View beneath = BaseMethod.peek();
		// Only the new top page is re-enabled; an empty stack leaves nothing to enable.
		if (beneath != null)
			BaseMethod.enableChildrenView((ViewGroup) beneath);
	}

	protected int dp(int value) {
		// Truncates toward zero. For example, 300 at density 2.625 gives 787.5, which becomes 787.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	protected TextView addText(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(Color.BLACK);
		addView(view);
		return view;
	}

	protected EditText addField(String hint, boolean password) {
		EditText field = new EditText(getContext());
		field.setHint(hint);
		field.setSingleLine();
		if (password)
			field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(field);
		return field;
	}

	protected Button addButton(String text, OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		addView(button);
		return button;
	}

	/** The fields' texts; null, with a message shown, when one of them is empty. */
	protected static String[] texts(EditText... fields) {
		String[] texts = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			texts[i] = fields[i].getText().toString();
			// Stops at the first empty field, in the order passed, so only that field's hint is
			// shown.
			if (texts[i].isEmpty()) {
				GameProxy.showFloatingMessage("請輸入" + fields[i].getHint());
				return null;
			}
		}
		return texts;
	}

	/**
	 * Takes the server's answer to a login action: an error shows its message and the page
	 * stays; otherwise its account is logged in with the answer, and the answer fires as after.
	 */
	protected void onLogin(String api, final String after, final SdkSession.LoginState state) {
		// Registered as a page listener, so it lasts until removeAllReceivers rather than until
		// this page goes back.
		BaseMethod.listen(api, new ApiCallBack() {
			@Override
			public void run() {
				String info = getInfo().get("info");
				try {
					JSONObject json = new JSONObject(info);
					// Only the string "true" counts as an error. A reply with no error field or
					// any other value is treated as a success.
					if (json.optString("error").equals("true")) {
						GameProxy.showFloatingMessage(json.optString("message"));
					} else {
						// getString throws when account is missing. The catch below then shows the
						// reply-error message, and nothing is logged in or fired.
						SdkSession.setLogin(json.getString("account"), state, info);
						BaseMethod.fireNotification(after, info);
					}
				} catch (JSONException e) {
					GameProxy.showFloatingMessage("伺服器回應錯誤");
				}
			}
		});
	}
}
