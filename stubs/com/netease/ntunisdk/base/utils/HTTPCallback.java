package com.netease.ntunisdk.base.utils;

/** Stand-in for the game's SDK framework's HTTP callback: the body, or empty on failure. */
public interface HTTPCallback {
	boolean processResult(String result, String transParam);
}
