/*
 * Relies on the order of onCreate: the superclass takes the context and registers its close
 * listeners before openLogin runs.
 */
package com.fenranix.lib.provision;

import android.os.Bundle;

/** Opens the login page; finishes at once when there is none to open. */
public class LandingAct extends BaseProvisionAct {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!GameProxy.openLogin())
			closeAct();

		afterOpen();
	}
}
