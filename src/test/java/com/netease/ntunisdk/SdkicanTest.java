/*
 * Runs Sdkican through its flows on the SdkTestBase setup. Covered: init with registered or
 * queried products, login and guest bind through the started activity and its pages, purchases
 * through checkOrder and store results, the manager closed by back then logout, and share handed
 * to another plug-in. newSdk clears OrderInfo's static product list and sets the app props.
 * Outcomes are read from SdkBase's results list, entries such as "loginDone 0".
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.SdkSession;
import com.fenranix.lib.provision.SdkTestBase;
import com.fenranix.lib.provision.page.BindPage;
import com.fenranix.lib.provision.page.LoginPage;
import com.fenranix.lib.provision.page.panel.MemberCenterPanel;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.ShareInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdkicanTest extends SdkTestBase {
	/**
	 * Codes passed to init's callback, in the order the inits finish.
	 */
	private final List<Integer> initCodes = new ArrayList<>();

	private Sdkican newSdk() {
		// The product list is static, so it is cleared for each new SDK to keep earlier tests'
		// products out.
		OrderInfo.getProductList().clear();
		Sdkican sdk = new Sdkican(game);
		sdk.setPropStr("APPID", "game1");
		sdk.setPropStr("APP_KEY", "key");
		sdk.setPropStr("APP_SECRET", "secret");
		return sdk;
	}

	private Sdkican initedSdk() {
		Sdkican sdk = newSdk();
		OrderInfo.regProduct("gem", "Gem", 30f, 1, Collections.singletonMap("ican", "ican.gem"));
		sdk.init(initCodes::add);
		return sdk;
	}

	private static String last(SdkBase sdk) {
		return sdk.results.get(sdk.results.size() - 1);
	}

	@Test
	public void initNeedsRegisteredProducts() {
		// An init with no registered product reports 1. The next, after gem is registered, reports
		// 0.
		newSdk().init(initCodes::add);
		Sdkican sdk = initedSdk();
		assertEquals(Integer.valueOf(1), initCodes.get(0));
		assertEquals(Integer.valueOf(0), initCodes.get(1));
		assertTrue(sdk.hasFeature("FEATURE_HAS_GUEST_BIND"));
	}

	@Test
	public void initQueriesTheProductListFirst() throws Exception {
		// A one-slot array, so the handler lambda reads whatever answer the current round sets.
		final String[] answer = new String[1];
		final List<String> asked = new ArrayList<>();
		HttpServer jf = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		jf.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			byte[] body = answer[0].getBytes("UTF-8");
			// Length -1 tells HttpServer that no body follows, which covers the empty answer.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		jf.start();
		String url = "http://127.0.0.1:" + jf.getAddress().getPort();
		// Four answers: code 500, an empty body, text that is not JSON, and code 200 with one
		// product. Only the last lets init report 0.
		String[] answers = {"{\"code\":500}", "", "not json", "{\"code\":200,\"product_list\":[{\"goodsid\":\"gem\","
				+ "\"goodsinfo\":\"Gem\",\"price\":30,\"ratios\":{\"ican\":10},\"channel_goodsids\":{\"ican\":\"ican.gem\"}}]}"};
		try {
			for (int i = 0; i < answers.length; i++) {
				Sdkican sdk = newSdk();
				sdk.setFeature("UNISDK_JF_GAS3", true);
				// Even rounds give the URL without a trailing slash, odd rounds with one. Every
				// request still asks for /query_product?platform=ad.
				sdk.setPropStr("UNISDK_JF_GAS3_URL", i % 2 == 0 ? url : url + "/");
				answer[0] = answers[i];
				sdk.init(initCodes::add);
				final int done = i + 1;
				// Each round waits for its own init code before changing answer[0], which all
				// rounds share.
				await(() -> initCodes.size() == done);
			}
		} finally {
			jf.stop(0);
		}
		assertEquals(Collections.nCopies(4, "/query_product?platform=ad"), asked);
		assertEquals(List.of(1, 1, 1, 0), initCodes);
		// The ratio 10 comes from ratios.ican in the last answer, and ican.gem from
		// channel_goodsids.ican.
		assertEquals(10, OrderInfo.getProductList().get("gem").ratio);
		assertEquals("ican.gem", new OrderInfo("gem", "o1", "bob").getSdkPids().get("ican"));
	}

	@Test
	public void loginThroughTheLandingActivity() throws Exception {
		server.addAccount("ann", "pw");
		Sdkican sdk = initedSdk();
		sdk.login();
		// login starts an activity on the game; once it is built, the login page is on top.
		Activity landing = startNext(game);
		View page = BaseMethod.peek();
		assertTrue(page instanceof LoginPage);
		type(page, "帳號", "ann");
		type(page, "密碼", "pw");
		click(page, "登入");
		await(() -> sdk.results.contains("loginDone 0"));
		// getLoginSession gives the session field of the stored login info.
		assertEquals(new JSONObject(SdkSession.getLoginInfo()).getString("session"), sdk.getLoginSession());
		assertEquals("0", sdk.getLoginUid());
		// The started activity finishes by itself once login is done.
		await(landing::isFinishing);

		// Logged in: the login info is sent again and the landing activity finishes at once.
		sdk.login();
		assertTrue(startNext(game).isFinishing());
		assertEquals(2, Collections.frequency(sdk.results, "loginDone 0"));

		// A login notification whose info has guest 0 is reported as loginDone 10.
		BaseMethod.fireNotification("afterLoginAccount", "{\"info\":{\"guest\":0}}");
		assertEquals("loginDone 10", last(sdk));
	}

	@Test
	public void guestLoginThenGuestBind() throws Exception {
		Sdkican sdk = initedSdk();
		sdk.login();
		Activity landing = startNext(game);
		click(BaseMethod.peek(), "遊客登入");
		await(() -> sdk.results.contains("loginDone 0"));
		// A guest login gives auth type 2.
		assertEquals(2, sdk.getAuthType());
		await(landing::isFinishing);

		sdk.guestBind();
		startNext(game);
		View page = BaseMethod.peek();
		assertTrue(page instanceof BindPage);
		assertNull(find(page, "關閉"));
		type(page, "帳號", "bob");
		type(page, "密碼", "pw");
		click(page, "綁定");
		// Binding adds a second result, loginDone 0. The auth type leaves 2, and the bound account
		// is current.
		await(() -> sdk.results.size() == 2);
		assertEquals("loginDone 0", last(sdk));
		assertNotEquals(2, sdk.getAuthType());
		assertEquals("bob", SdkSession.getAccount());
	}

	@Test
	public void checkOrderEndsInCheckOrderDone() throws Exception {
		// Installing com.android.vending lets billing set up, as GameProxyTest checks.
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(game.getPackageManager()).installPackage(store);
		Sdkican sdk = initedSdk();
		SdkSession.setLogin("ann", SdkSession.LoginState.ACCOUNT, "{}");

		sdk.checkOrder(new OrderInfo("gem", "o1", "bob"));
		Activity pay = startNext(game);
		View page = BaseMethod.peek();
		// The page shows the ican id registered for gem and the target account bob.
		assertNotNull(find(page, "商品：ican.gem"));
		assertNotNull(find(page, "儲值帳號：bob"));
		click(page, "購買");
		// The purchase starts the store flow for result with request code 10001.
		assertEquals(10001, shadowOf(pay).getNextStartedActivityForResult().requestCode);
		sdk.sdkOnActivityResult(10001, Activity.RESULT_CANCELED, null);
		// A cancelled result reports nothing.
		assertTrue(sdk.results.isEmpty());
		sdk.sdkOnActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("order_result", new Bundle()));
		// A paid result reports checkOrderDone 2, and the payment activity finishes.
		assertEquals("checkOrderDone 2", last(sdk));
		await(pay::isFinishing);

		sdk.checkOrder(new OrderInfo("gem", "o2", "bob"));
		pay = startNext(game);
		click(BaseMethod.peek(), "購買");
		// Result code -10001 reports checkOrderDone 3. Cancelling on the page reports the same, as
		// the final list shows.
		sdk.sdkOnActivityResult(10001, -10001, null);
		assertEquals("checkOrderDone 3", last(sdk));
		await(pay::isFinishing);

		sdk.checkOrder(new OrderInfo("gem", "o3", "bob"));
		startNext(game);
		click(BaseMethod.peek(), "取消");
		assertEquals(List.of("checkOrderDone 2", "checkOrderDone 3", "checkOrderDone 3"), sdk.results);
	}

	@Test
	public void managerClosesByTheBackKeyThenLogout() throws Exception {
		Sdkican sdk = initedSdk();
		SdkSession.setLogin("ann", SdkSession.LoginState.ACCOUNT, "{}");
		// The member center's server id comes from this prop.
		sdk.setPropStr("USERINFO_HOSTID", "s1");
		sdk.openManager();
		Activity center = startNext(game);
		assertTrue(BaseMethod.peek() instanceof MemberCenterPanel);
		assertNotNull(find(BaseMethod.peek(), "伺服器：s1"));
		// The back key is consumed. Once the activity finishes, the context is the game again.
		assertTrue(sdk.sdkOnKeyDown(KeyEvent.KEYCODE_BACK, null));
		await(center::isFinishing);
		assertSame(game, BaseMethod.getContext());

		// UIN and login stat 1 give logout a login to end. Afterwards UIN is empty and the session
		// reads not_login.
		sdk.setPropStr("UIN", "0");
		sdk.setLoginStat(1);
		sdk.logout();
		assertEquals("logoutDone 0", last(sdk));
		assertEquals("not_login", sdk.getLoginSession());
		assertEquals("", sdk.getPropStr("UIN"));
	}

	@Test
	public void shareGoesToTheFacebookPlugin() {
		final List<ShareInfo> shared = new ArrayList<>();
		SdkBase facebook = new SdkBase(game) {
			@Override
			public void share(ShareInfo info) {
				shared.add(info);
			}
		};
		Sdkican sdk = new Sdkican(game);
		ShareInfo info = new ShareInfo();
		// With no facebook_sdk entry in loginSdkInstMap, share reaches nothing. With one, the same
		// ShareInfo object is passed to it.
		sdk.share(info);
		assertTrue(shared.isEmpty());
		sdk.loginSdkInstMap.put("facebook_sdk", facebook);
		sdk.share(info);
		assertSame(info, shared.get(0));
	}
}
