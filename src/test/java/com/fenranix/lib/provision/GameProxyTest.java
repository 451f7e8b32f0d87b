/*
 * Checks GameProxy against the loopback account server that SdkTestBase starts. Each test calls
 * createSdk first with the notification names it expects, then calls GameProxy. It then asserts on
 * the fired map, SdkSession, AccountStore, or the views and activities that Robolectric records.
 * Role creation, permission results, logout, store results routed by request code, billing setup
 * and activity recreation are covered. The SDK's state is static, so it relies on the reset
 * SdkTestBase makes before each test.
 */
package com.fenranix.lib.provision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.fenranix.lib.AccountStore;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.InAppBilling;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

public class GameProxyTest extends SdkTestBase {
	@Test
	public void createGameRoleReportsTheServersAnswer() throws Exception {
		createSdk("afterRoleCreateSuccess", "afterRoleCreateFailed");
		GameProxy.createGameRole(game, "ann");
		awaitFired("afterRoleCreateSuccess");
		// The success info's server_id holds the name passed in, "ann" here.
		assertEquals("ann", new JSONObject(fired.get("afterRoleCreateSuccess")).getString("server_id"));

		// The same role again: the server answers "error":"true".
		GameProxy.createGameRole(game, "ann");
		awaitFired("afterRoleCreateFailed");

		// Cleared so that the next await waits for a new afterRoleCreateFailed, not the one
		// already recorded.
		fired.clear();
		// A loopback address on port 1, where the test expects no server, so the call fails at the
		// connection; it must still end in afterRoleCreateFailed.
		SdkApi.serverUrl = "http://127.0.0.1:1/";
		GameProxy.createGameRole(game, "bob");
		awaitFired("afterRoleCreateFailed");
	}

	@Test
	public void permissionResultsFireGrantedOrDenied() throws Exception {
		createSdk();
		// Listens to every public String field of SdkApi whose name contains Permission, read as a
		// static. Any wrong notification a permission result fires therefore also lands in fired.
		for (Field field : SdkApi.class.getFields())
			if (field.getType() == String.class && field.getName().contains("Permission"))
				listen((String) field.get(null));

		GameProxy.onRequestPermissionsResult(SdkApi.firstPermissionRequest, new String[] {"a"},
				new int[] {PackageManager.PERMISSION_GRANTED});
		GameProxy.onRequestPermissionsResult(SdkApi.seventhPermissionRequest, new String[] {"a"},
				new int[] {PackageManager.PERMISSION_DENIED});
		// Empty name and result arrays count as denied: the third request fires
		// thirdPermissionDenied.
		GameProxy.onRequestPermissionsResult(SdkApi.thirdPermissionRequest, new String[0], new int[0]);
		// An unknown request code, 999, fires nothing.
		GameProxy.onRequestPermissionsResult(999, new String[] {"a"}, new int[] {PackageManager.PERMISSION_GRANTED});

		// Comparing the exact key set proves that each request fired only its own one
		// notification.
		assertEquals(new HashSet<>(Arrays.asList(SdkApi.firstPermissionGranted, SdkApi.seventhPermissionDenied,
				SdkApi.thirdPermissionDenied)), fired.keySet());
	}

	@Test
	public void logoutKeepsRememberMeAndEndsTheFacebookSession() throws Exception {
		createSdk("afterLogout");
		// A current Facebook token together with a FACEBOOK login, so logout has both to end.
		AccessToken.setCurrentAccessToken(new AccessToken("token"));
		SdkSession.setLogin("fb_token", SdkSession.LoginState.FACEBOOK, "{}");

		GameProxy.logout();

		assertTrue(fired.containsKey("afterLogout"));
		assertNull(SdkSession.getAccount());
		assertNull(AccessToken.getCurrentAccessToken());
		// The logout message is added to the game's content view.
		assertNotNull(find(content(game), "您已經登出，請重新登入"));
		// False here because nothing saved the option yet.
		assertFalse(AccountStore.getInstance(game).getRememberMe());

		// Saves the login options with both flags true. The logout through the overload taking the
		// activity must keep remember-me on and turn autoLogin off.
		AccountStore.getInstance(game).saveLoginOptions(true, true);
		GameProxy.logout(game);
		assertTrue(AccountStore.getInstance(game).getRememberMe());
		// The default true in getBoolean makes a missing key fail too, so the key must be written
		// as false.
		assertFalse(game.getSharedPreferences("fenranix_account", Context.MODE_PRIVATE).getBoolean("autoLogin", true));
	}

	@Test
	public void storeAnswersFirePurchaseResults() {
		createSdk("afterPurchase", "afterFailedPurchase");
		// An OK result counts as paid only with an order_result bundle in the intent.
		Intent paid = new Intent().putExtra("order_result", new Bundle());

		GameProxy.onActivityResult(game, 10001, Activity.RESULT_OK, new Intent());
		GameProxy.onActivityResult(game, 10002, Activity.RESULT_OK, paid);
		// Neither a plain OK intent on 10001 nor order_result on code 10002 fires anything.
		assertTrue(fired.isEmpty());

		// Result code -10001 with a null intent fires exactly one notification.
		GameProxy.onActivityResult(game, 10001, -10001, null);
		assertEquals(1, fired.size());
		GameProxy.onActivityResult(game, 10001, Activity.RESULT_OK, paid);
		// An OK result with order_result on 10001 adds a second. The test counts notifications,
		// not which of the two names fired.
		assertEquals(2, fired.size());
	}

	@Test
	public void billingIsSetUpOnlyWithThePlayStore() {
		// With no com.android.vending package installed, onCreate must leave the InAppBilling
		// instance as it was.
		InAppBilling before = BaseMethod.getInAppBilling();
		GameProxy.onCreate(game, "game1", "key", "sdkKey", null, null);
		assertSame(before, BaseMethod.getInAppBilling());

		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		// Robolectric's package manager now lists that package, so the second onCreate sets
		// billing up.
		shadowOf(game.getPackageManager()).installPackage(store);
		GameProxy.onCreate(game, "game1", "key", "sdkKey", null, null);

		// Before any purchase flow starts, a result on 10001 is not taken as handled.
		assertFalse(GameProxy.onActivityResult(game, 10001, Activity.RESULT_CANCELED, null));
		// The purchase flow starts an activity for result with request code 10001, read back on
		// the next line.
		assertTrue(BaseMethod.getInAppBilling().getBillingHelper().launchPurchaseFlow(game, "gem"));
		assertEquals(10001, shadowOf(game).getNextStartedActivityForResult().requestCode);
		// With the flow under way, the same cancelled result is taken as handled.
		assertTrue(GameProxy.onActivityResult(game, 10001, Activity.RESULT_CANCELED, null));
	}

	@Test
	public void activitiesKeepTheirValuesWhenRecreated() {
		createSdk();
		// createIntent is called on a throwaway instance. recreate() builds a new activity, so the
		// fields must come back from the intent or saved state, not from memory.
		BindingAct bind = Robolectric.buildActivity(BindingAct.class,
				new BindingAct().createIntent(game, true, true)).setup().recreate().get();
		assertTrue(bind.withNoBackProperty && bind.noBack && bind.isCallFromBindRequest);

		PaymentAct pay = Robolectric.buildActivity(PaymentAct.class,
				new PaymentAct().createIntent(game, "ann", "bob", "gem", "s1", "o1")).setup().recreate().get();
		// The assertion fixes the createIntent argument order: account, toAccount, productId,
		// serverId, extra.
		assertEquals(Arrays.asList("ann", "bob", "gem", "s1", "o1"),
				Arrays.asList(pay.account, pay.toAccount, pay.productId, pay.serverId, pay.extra));

		MemberCenterAct center = Robolectric.buildActivity(MemberCenterAct.class,
				new MemberCenterAct().createIntent(game, "s1")).setup().recreate().get();
		assertEquals("s1", center.extra);
	}
}
