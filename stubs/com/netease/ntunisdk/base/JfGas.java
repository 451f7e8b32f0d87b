package com.netease.ntunisdk.base;

/** Stand-in for the game's SDK framework's JF billing: only its product-query callback. */
public class JfGas {
	public interface QueryProductCallback {
		void callbackResult();
	}
}
