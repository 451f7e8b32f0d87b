package com.facebook;

/** Stand-in for Facebook sign-in: a sign-in that failed. */
public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
