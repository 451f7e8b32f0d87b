package com.facebook;

/** Stand-in for Facebook sign-in: the token of a session, and the session now open. */
public class AccessToken {
	private static AccessToken current;
	private final String token;

	public AccessToken(String token) {
		this.token = token;
	}

	public String getToken() { return token; }

	public static AccessToken getCurrentAccessToken() { return current; }

	/**
	 * Only sets the field here, while the real SDK also caches and announces the new token.
	 */
	public static void setCurrentAccessToken(AccessToken token) { current = token; }
}
