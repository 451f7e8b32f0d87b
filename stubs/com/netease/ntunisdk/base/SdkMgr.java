package com.netease.ntunisdk.base;

/** Stand-in for the game's SDK framework: gives the plug-in instance that it made. */
public class SdkMgr {
	static SdkBase inst;

	public static SdkBase getInst() { return inst; }
}
