/*
 * Keeps the static settings handed over at startup and the current login. setLogin replaces the
 * account, state and info in one call. Nothing here is synchronized, and every setter overwrites
 * without checks.
 */
package com.fenranix.lib.provision;

import java.util.ArrayList;

/** The game's settings from GameProxy.onCreate, and who is logged in. */
public class SdkSession {
	/**
	 * Of these states, only GUEST and FACEBOOK can be queried, through isGuest and
	 * isFacebookLogin.
	 */
	public enum LoginState {
		NOT_LOGIN, ACCOUNT, GUEST, FACEBOOK, REGISTER
	}

	private static String gameId, gameKey, sdkKey, serverId;
	private static OnCreateExtra.PaymentChannel paymentChannel;
	private static boolean showGooglePlay;
	/**
	 * Items are gathered in insertion order and duplicates are kept; nothing here removes them.
	 */
	private static final ArrayList<String> items = new ArrayList<String>();

	private static String account, loginInfo;
	/**
	 * Stays NOT_LOGIN until the first setLogin.
	 */
	private static LoginState loginState = LoginState.NOT_LOGIN;

	public static String getGameId() {
		return gameId;
	}

	public static void setGameId(String gameId) {
		SdkSession.gameId = gameId;
	}

	public static String getGameKey() {
		return gameKey;
	}

	public static void setGameKey(String gameKey) {
		SdkSession.gameKey = gameKey;
	}

	public static String getSdkKey() {
		return sdkKey;
	}

	public static void setSdkKey(String sdkKey) {
		SdkSession.sdkKey = sdkKey;
	}

	public static String getServerId() {
		return serverId;
	}

	public static void setServerId(String serverId) {
		SdkSession.serverId = serverId;
	}

	public static void setPaymentChannel(OnCreateExtra.PaymentChannel paymentChannel) {
		SdkSession.paymentChannel = paymentChannel;
	}

	public static void setShowGooglePlay(boolean showGooglePlay) {
		SdkSession.showGooglePlay = showGooglePlay;
	}

	public static void addItem(String item) {
		items.add(item);
	}

	/** The server's JSON that logged the account in is kept as the login info. */
	public static void setLogin(String account, LoginState state, String info) {
		// A later call replaces the earlier login entirely. For example, a guest who binds becomes
		// ACCOUNT, with the bind reply as the info that BindPage later reads the session from.
		SdkSession.account = account;
		SdkSession.loginState = state;
		SdkSession.loginInfo = info;
	}

	/** Null when logged out. */
	public static String getAccount() {
		return account;
	}

	public static String getLoginInfo() {
		return loginInfo;
	}

	public static boolean isGuest() {
		return loginState == LoginState.GUEST;
	}

	public static boolean isFacebookLogin() {
		return loginState == LoginState.FACEBOOK;
	}
}
