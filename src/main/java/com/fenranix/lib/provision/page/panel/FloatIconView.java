/*
 * Draws a fixed 56 dp square with the float_icon drawable behind its label. Tapping it opens the
 * member center for the session's current server id.
 */
package com.fenranix.lib.provision.page.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenranix.lib.provision.GameProxy;
import com.fenranix.lib.provision.SdkSession;

/** The shortcut over the game's content: a tap opens the member center. */
public class FloatIconView extends RelativeLayout {
	public FloatIconView(Context context) {
		super(context);
		TextView icon = new TextView(context);
		icon.setText("會員");
		icon.setTextColor(Color.WHITE);
		icon.setGravity(Gravity.CENTER);
		// getIdentifier gives 0 when the drawable is missing, and setBackgroundResource(0) then
		// leaves no background.
		icon.setBackgroundResource(getResources().getIdentifier("float_icon", "drawable", context.getPackageName()));
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameProxy.openMemberCenter(SdkSession.getServerId());
			}
		});

		// For example, at density 3.0 the square is 168 px on each side.
		int size = (int) (56 * getResources().getDisplayMetrics().density);
		addView(icon, new LayoutParams(size, size));
	}
}
