/*
 * Hosts SDK pages in an activity that takes over BaseMethod's context for its lifetime. It
 * remembers the context it replaced, which forms a chain back through earlier SDK activities. Its
 * close listeners are registered in the after tier, so resetAfterReceiver drops them as well.
 * Subclasses restore their own state during the base onCreate, before their own onCreate opens
 * pages, and they save it through saveState.
 */
package com.fenranix.lib.provision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

/**
 * An activity that hosts the SDK's pages in its content. While open it is BaseMethod's
 * context; when "closeActivity" fires, or "afterCloseSDK" with no page left open, it finishes
 * and gives the context back to the one before it.
 */
public class BaseProvisionAct extends Activity {
	/**
	 * The context that was current before this activity took over. closeAct walks this chain
	 * backward.
	 */
	private Context previousContext;

	public Intent createIntent(Context context) {
		return new Intent(context, getClass());
	}

	public void saveState(Bundle savedInstanceState) {}

	public void restoreState(Bundle savedInstanceState) {}

	void afterOpen() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		previousContext = BaseMethod.getContext();
		BaseMethod.setContext(this);
		// Runs after the context swap and before a subclass's onCreate body, so the subclass's
		// fields are ready when it opens pages.
		restoreState(savedInstanceState);

		ApiCallBack closer = new ApiCallBack() {
			@Override
			public void run() {
				closeAct();
			}
		};
		BaseMethod.listenReceiver("closeActivity", closer);
		// A page opened while the close's animation ran keeps the activities open.
		BaseMethod.listenReceiver("afterCloseSDK", new ApiCallBack() {
			@Override
			public void run() {
				if (BaseMethod.peek() == null)
					closeAct();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveState(outState);
	}

	/** The store's and Facebook's answers come back to this activity: handed on to the SDK. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameProxy.onActivityResult(this, requestCode, resultCode, data);
	}

	void closeAct() {
		// Guards against a second close. For example, closeActivity and afterCloseSDK can both
		// fire, and this stops finish from running twice.
		if (isFinishing() || isDestroyed())
			return;
		// The SDK activity before this one may be closing too: the context goes back past it.
		Context back = previousContext;
		// Example: A opens B, which opens C. If B is already finishing when C closes, the context
		// skips B and returns to A.
		while (back instanceof BaseProvisionAct && ((Activity) back).isFinishing())
			back = ((BaseProvisionAct) back).previousContext;
		BaseMethod.setContext(back);
		finish();
	}
}
