/*
 * Registers a persistent listener for the "api_sdkuser_create" response when constructed, and
 * turns each response into afterRoleCreateFailed or afterRoleCreateSuccess (carrying the raw info
 * string); createRole sends the request through SdkApi.
 */
package com.fenranix.lib.provision;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePlay {
	public GamePlay() {
		BaseMethod.listenAlways("api_sdkuser_create", new ApiCallBack() {
			@Override
			public void run() {
				String info = getInfo().get("info");

				try {
					JSONObject json = new JSONObject(info);

					// Only the string "true" under "error" counts as failure; info that does not
					// parse as JSON fires neither notification.
					if (json.optString("error") != null
							&& json.optString("error").equals("true")) {
						BaseMethod.fireNotification("afterRoleCreateFailed", null);
					} else {
						BaseMethod.fireNotification("afterRoleCreateSuccess", info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void createRole(String serverId, String userId) {
		SdkApi.createRole(serverId, userId);
	}
}
