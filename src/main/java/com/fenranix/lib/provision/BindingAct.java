/*
 * Opens the bind page through GameProxy, carrying two flags (noBack, isCallFromBindRequest) in its
 * launch intent and saved state. createIntent also sets withNoBackProperty to true, and onCreate
 * uses that marker to choose between the flagged openBind overload and the plain one. The fields
 * are read in onCreate after super.onCreate, so they must be filled by then.
 */
package com.fenranix.lib.provision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class BindingAct extends BaseProvisionAct {
	Boolean withNoBackProperty;
	Boolean noBack;
	Boolean isCallFromBindRequest;
	
	/**
	 * withNoBackProperty is always true here, so an activity started from this intent always takes
	 * the flagged openBind path in onCreate.
	 */
	public Intent createIntent(Context context, boolean noBack, boolean isCallFromBindRequest) {
		 Intent intent = new Intent(context, getClass());
		 intent.putExtra("withNoBackProperty", true);
		 intent.putExtra("noBack", noBack);
		 intent.putExtra("isCallFromBindRequest", isCallFromBindRequest);
		 
		 return intent;
	}

	@Override
	void afterOpen() {
		super.afterOpen();
	}

	@Override
	public void saveState(Bundle savedInstanceState) {
		// Only non-null fields are written; on restore, Bundle.getBoolean returns false for any
		// key that is absent.
		if (withNoBackProperty != null)
			savedInstanceState.putBoolean("withNoBackProperty", withNoBackProperty);
		
		if(noBack != null)
			savedInstanceState.putBoolean("noBack", noBack);
		
		if (isCallFromBindRequest != null)
			savedInstanceState.putBoolean("isCallFromBindRequest", isCallFromBindRequest);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		
		// A non-null bundle wins over the intent extras, so a recreated activity keeps the flags
		// it was saved with.
		if (savedInstanceState != null) {
			withNoBackProperty = savedInstanceState.getBoolean("withNoBackProperty");
			
			noBack = savedInstanceState.getBoolean("noBack");
			
			isCallFromBindRequest = savedInstanceState.getBoolean("isCallFromBindRequest");
		} else {
			withNoBackProperty = getIntent().getBooleanExtra("withNoBackProperty", false);
			
			noBack = getIntent().getBooleanExtra("noBack", false);
			
			isCallFromBindRequest = getIntent().getBooleanExtra("isCallFromBindRequest", false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.e("test", "noBack:" + noBack + "; isCallFromBindRequest:" + isCallFromBindRequest);
		
		// When the marker is null or false, the no-argument openBind runs instead, which opens the
		// bind page with noBack true and does nothing if an SDK page is already open.
		if (withNoBackProperty != null && withNoBackProperty) {
			GameProxy.openBind(noBack, isCallFromBindRequest);
		} else {
			GameProxy.openBind();
		}
		
		afterOpen();
	}
}
