package com.fenranix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the SDK's account server, on loopback: accounts, guests, sessions and roles are
 * kept in memory. Each action (the path) takes a form and answers JSON: a login's session,
 * account and info.guest, or "error":"true" with a message.
 */
public class AccountServer {
	private final HttpServer server;
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Set<String> guests = new HashSet<String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Set<String> roles = new HashSet<String>();

	/** Port 0 takes any free port; getUrl() tells where it listens. */
	public AccountServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = answer(exchange.getRequestURI().getPath().substring(1),
						parse(exchange.getRequestBody())).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public synchronized void addAccount(String account, String password) {
		passwords.put(account, password);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String answer(String action, Map<String, String> form) {
		String account = form.get("account"), password = form.get("password");
		switch (action) {
		case "sdkuser_login":
			if (password == null || !password.equals(passwords.get(account)))
				return error("帳號或密碼錯誤");
			return login(account);
		case "sdkuser_register":
			if (account == null || password == null)
				return error("請輸入帳號及密碼");
			if (passwords.containsKey(account))
				return error("此帳號已被使用");
			passwords.put(account, password);
			return login(account);
		case "sdkuser_guest":
			account = "guest_" + UUID.randomUUID().toString().substring(0, 8);
			guests.add(account);
			return login(account);
		case "sdkuser_facebook":
			if (form.get("token") == null)
				return error("Facebook 登入失敗");
			return login("fb_" + form.get("token"));
		case "sdkuser_bind":
			String guest = sessions.get(form.get("session"));
			if (!guests.contains(guest))
				return error("只有遊客帳號可以綁定");
			if (account == null || password == null || passwords.containsKey(account))
				return error("此帳號已被使用");
			guests.remove(guest);
			passwords.put(account, password);
			return login(account);
		case "sdkuser_create":
			if (!roles.add(form.get("server_id") + "/" + form.get("user_id")))
				return error("角色已存在");
			return "{\"error\":\"false\",\"server_id\":" + JSONObject.quote(form.get("server_id"))
					+ ",\"user_id\":" + JSONObject.quote(form.get("user_id")) + "}";
		default:
			return error("unknown action " + action);
		}
	}

	private String login(String account) {
		String session = UUID.randomUUID().toString();
		sessions.put(session, account);
		return "{\"session\":\"" + session + "\",\"account\":" + JSONObject.quote(account)
				+ ",\"info\":{\"guest\":" + (guests.contains(account) ? 1 : 0) + "}}";
	}

	private static String error(String message) {
		return "{\"error\":\"true\",\"message\":" + JSONObject.quote(message) + "}";
	}

	private static Map<String, String> parse(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("&");
		while (scanner.hasNext()) {
			String[] pair = scanner.next().split("=", 2);
			if (pair.length == 2)
				form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
		}
		return form;
	}
}
