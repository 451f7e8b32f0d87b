package com.fenranix.lib.provision.page.panel;

import android.content.Context;

import com.fenranix.lib.provision.page.BasePage;

/**
 * Adds nothing of its own: BasePage styles it and stacks it when it is built.
 */
public class EditProfilePanel extends BasePage {
	public EditProfilePanel(Context context) {
		super(context);
	}
}
