/*
 * Shows a translucent dark box centred in a RelativeLayout. setMessage schedules its removal,
 * which takes out the wrapper holding the view rather than the view alone.
 */
package com.fenranix.lib.provision.page.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A message over the content that goes away by itself. */
public class FloatingMessageView extends TextView {
	public FloatingMessageView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		// An alpha of 0xCC is 204 out of 255, so the grey is about 80% opaque.
		setBackgroundColor(0xCC333333);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(params);
	}

	/** Shows the text; three seconds after it is on the screen, it goes with its wrapper. */
	public void setMessage(String message) {
		setText(message);
		// Each call schedules its own removal, so if setMessage is called twice, the first timer
		// removes the view.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewGroup wrapper = (ViewGroup) getParent();
				// Both null checks make a second run, or a wrapper already taken away, do nothing.
				if (wrapper != null && wrapper.getParent() != null)
					((ViewGroup) wrapper.getParent()).removeView(wrapper);
			}
		}, 3000);
	}
}
