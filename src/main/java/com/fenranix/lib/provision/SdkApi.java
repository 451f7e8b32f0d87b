/*
 * Each public call names a server action and passes its form fields to post as alternating name
 * and value strings. post adds the game id, sends the form on a new thread, and fires the reply as
 * a notification. Nothing comes back to the caller, so a page that wants the reply must listen for
 * the matching name before the reply arrives. The constants pair seven permission request codes
 * with granted and denied notification names.
 */
package com.fenranix.lib.provision;

import com.fenranix.lib.BaseMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * The client of the SDK's account server. Each call posts its form to serverUrl + action off
 * the main thread, then fires "api_" + action with the server's JSON; when the server can't be
 * reached, with an error body of the same form as the server's.
 */
public class SdkApi {
	/** Where the account server listens; the stand-in in stubs/ serves it on loopback. */
	public static String serverUrl = "http://127.0.0.1:8640/";

	/**
	 * Request codes run from 101 to 107, one per permission, and line up by position with the name
	 * constants below.
	 */
	public static final int firstPermissionRequest = 101, secondPermissionRequest = 102,
			thirdPermissionRequest = 103, fourthPermissionRequest = 104, fifthPermissionRequest = 105,
			sixthPermissionRequest = 106, seventhPermissionRequest = 107;
	public static final String firstPermissionGranted = "afterFirstPermissionGranted",
			secondPermissionGranted = "afterSecondPermissionGranted",
			thirdPermissionGranted = "afterThirdPermissionGranted",
			fourthPermissionGranted = "afterFourthPermissionGranted",
			fifthPermissionGranted = "afterFifthPermissionGranted",
			sixthPermissionGranted = "afterSixthPermissionGranted",
			seventhPermissionGranted = "afterSeventhPermissionGranted";
	public static final String firstPermissionDenied = "afterFirstPermissionDenied",
			secondPermissionDenied = "afterSecondPermissionDenied",
			thirdPermissionDenied = "afterThirdPermissionDenied",
			fourthPermissionDenied = "afterFourthPermissionDenied",
			fifthPermissionDenied = "afterFifthPermissionDenied",
			sixthPermissionDenied = "afterSixthPermissionDenied",
			seventhPermissionDenied = "afterSeventhPermissionDenied";

	public static void login(String account, String password) {
		// Sends game_id=<id>&account=...&password=..., and the reply fires as api_sdkuser_login.
		post("sdkuser_login", "account", account, "password", password);
	}

	public static void register(String account, String password, String nickname) {
		post("sdkuser_register", "account", account, "password", password, "nickname", nickname);
	}

	public static void guest() {
		// Sends only the game id.
		post("sdkuser_guest");
	}

	public static void facebook(String token) {
		post("sdkuser_facebook", "token", token);
	}

	/** Binds the guest of the session to the account and password. */
	public static void bind(String session, String account, String password) {
		post("sdkuser_bind", "session", session, "account", account, "password", password);
	}

	public static void createRole(String serverId, String userId) {
		post("sdkuser_create", "server_id", serverId, "user_id", userId);
	}

	/** params: name, value, name, value... */
	private static void post(final String action, final String... params) {
		// Every call gets a fresh thread, so replies to several calls may fire in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					// The game id always comes first. A null id becomes an empty value, because
					// encode maps null to an empty string.
					StringBuilder form = new StringBuilder("game_id=" + encode(SdkSession.getGameId()));
					// Steps two at a time, so params must come in pairs, or params[i + 1] runs
					// past the end. For example, (account, "a b", password, "p&q") appends
					// &account=a+b&password=p%26q.
					for (int i = 0; i < params.length; i += 2)
						form.append('&').append(params[i]).append('=').append(encode(params[i + 1]));

					// The action is appended as it stands, so serverUrl must end with a slash.
					HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + action).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					// The form is written and the stream closed before the reply is read.
					try (OutputStream out = connection.getOutputStream()) {
						out.write(form.toString().getBytes("UTF-8"));
					}
					try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
						// The \A delimiter makes the first token the whole stream. An empty body
						// becomes the empty string.
						body = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
					}
				} catch (IOException e) {
					// Both unreachable servers and HTTP error statuses land here, because
					// getInputStream throws an IOException for an error status. The body's error
					// field is the string "true", which is the form onLogin checks for.
					body = "{\"error\":\"true\",\"message\":\"無法連線到伺服器\"}";
				}
				// Fired from the worker thread, so fireNotification posts it to the main thread.
				BaseMethod.fireNotification("api_" + action, body);
			}
		}).start();
	}

	private static String encode(String value) throws IOException {
		// Null becomes an empty value rather than the text "null".
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
