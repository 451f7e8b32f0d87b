package com.netease.ntunisdk.base;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's SDK framework's share request: a title and a link. */
public class ShareInfo {
	public String title, link;

	public static String obj2JsonStr(ShareInfo info) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", info.title);
		map.put("link", info.link);
		return new JSONObject(map).toString();
	}
}
