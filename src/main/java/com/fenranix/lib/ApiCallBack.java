/*
 * fireNotification assigns info right before calling run, and run reads it through getInfo. Each
 * later firing overwrites the field.
 */
package com.fenranix.lib;

import java.util.Map;

/**
 * A listener of a notification. Before run() is called, info holds the notification's text
 * under "info".
 */
public abstract class ApiCallBack {
	public Map<String, String> info;

	public Map<String, String> getInfo() {
		return info;
	}

	public abstract void run();
}
