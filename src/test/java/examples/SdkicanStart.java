/*
 * Sets the server URL before any SDK call and registers the product before init. Login's activity
 * is then built from the recorded intent, since Robolectric only records it. Output is printed;
 * nothing is asserted.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.SdkApi;
import com.fenranix.server.AccountServer;
import com.netease.ntunisdk.Sdkican;
import com.netease.ntunisdk.base.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The channel plug-in's start, with the game's SDK framework's part played here: a game
 * activity, the account server on loopback, Sdkican made with its props and one product,
 * init, then login, starting the activity that Sdkican asks for as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkicanStart {
	@Test
	public void start() throws Exception {
		AccountServer server = new AccountServer(0);
		// Set before Sdkican is made, so every request goes to this loopback server.
		SdkApi.serverUrl = server.getUrl();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		Sdkican sdk = new Sdkican(game);
		sdk.setPropStr("APPID", "game1");
		sdk.setPropStr("APP_KEY", "key");
		sdk.setPropStr("APP_SECRET", "secret");
		// Registered before init; SdkicanTest shows an init with no product reports 1.
		OrderInfo.regProduct("gem", "Gem", 30f, 1, Collections.singletonMap("ican", "ican.gem"));
		sdk.init(code -> System.out.println("finishInit: " + code));

		sdk.login();
		// The intent login started; building and setting up its activity puts the login page on
		// BaseMethod's stack.
		Intent intent = shadowOf(game).getNextStartedActivity();
		Activity landing = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		System.out.println("started: " + landing.getClass().getSimpleName()
				+ "; page on the screen: " + BaseMethod.peek().getClass().getSimpleName());
		server.stop();
	}
}
