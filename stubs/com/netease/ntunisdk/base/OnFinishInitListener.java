package com.netease.ntunisdk.base;

/** Stand-in for the game's SDK framework: told how a plug-in's init ended (0 is success). */
public interface OnFinishInitListener {
	void finishInit(int code);
}
