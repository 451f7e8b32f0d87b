/*
 * Makes an empty page: the constructor runs only BasePage's setup and adds nothing.
 */
package com.fenranix.lib.provision.page.panel;

import android.content.Context;

import com.fenranix.lib.provision.page.BasePage;

public class ProfilePanel extends BasePage {
	public ProfilePanel(Context context) {
		super(context);
	}
}
