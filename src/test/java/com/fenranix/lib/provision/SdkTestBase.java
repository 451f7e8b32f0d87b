/*
 * Before each test, empties BaseMethod's page stack and receivers, clears the float icon, the open
 * flag and the login. It then starts an AccountServer, points SdkApi at it and builds a game
 * activity. After each test it stops the server. Helpers record notifications into fired, wait on
 * the main looper, and find, type into or click views by their text.
 */
package com.fenranix.lib.provision;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.server.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** A game activity and the account server on loopback, with the SDK's static state reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected AccountServer server;
	protected Activity game;
	/** Notification name to its info, for the names given to listen. */
	protected final Map<String, String> fired = new HashMap<>();

	@Before
	public void setUpSdk() throws Exception {
		// Pops until peek gives null, so no page left by an earlier test sits above the new one.
		while (BaseMethod.peek() != null)
			BaseMethod.removeTopFromStack();
		BaseMethod.removeAllReceivers();
		BaseMethod.floatView = null;
		GameProxy.isSDKOpened = false;
		SdkSession.setLogin(null, SdkSession.LoginState.NOT_LOGIN, null);
		server = new AccountServer(0);
		// Taken from the server's own getUrl, so every request goes to this test's server.
		SdkApi.serverUrl = server.getUrl();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** GameProxy.onCreate as a game calls it, then the game's listeners. */
	protected void createSdk(String... names) {
		GameProxy.onCreate(game, "game1", "key", "sdkKey", null, null);
		listen(names);
	}

	protected void listen(String... names) {
		for (final String name : names)
			BaseMethod.listenReceiver(name, new ApiCallBack() {
				@Override
				public void run() {
					// Stores the info value under the notification's name. A repeated notification
					// overwrites the earlier entry, so tests clear fired when they need to see a
					// new one.
					fired.put(name, getInfo().get("info"));
				}
			});
	}

	/** Runs the main thread and moves its clock on until the condition holds, for 5 s at most. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// At most 100 rounds. Each advances main-looper time by 100 ms and sleeps 20 ms so server
		// threads can answer. A condition still false after that has had 10 s of looper time and
		// about 2 s of sleep.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		// The last check turns a timeout into an assertion failure.
		assertTrue(condition.call());
	}

	protected void awaitFired(String name) throws Exception {
		await(() -> fired.containsKey(name));
	}

	/** The text view under the view that shows the text, or has it as its hint. */
	protected static TextView find(View view, String text) {
		// String.valueOf turns a null hint into "null", so a view without a hint can match only
		// that exact text.
		if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
				|| text.equals(String.valueOf(((TextView) view).getHint()))))
			return (TextView) view;
		// Searches depth-first in child order, so the first match wins when two views share a
		// text.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	protected static void type(View page, String hint, String text) {
		// find gives null for an unknown label, so a wrong label fails here with a
		// NullPointerException.
		find(page, hint).setText(text);
	}

	protected static void click(View page, String text) {
		find(page, text).performClick();
	}

	protected static View content(Activity activity) {
		// The root that tests search for prompts and messages shown over the game.
		return activity.findViewById(android.R.id.content);
	}

	/** Starts the activity that the given one asked for, as Android would. */
	protected static Activity startNext(Activity from) throws Exception {
		// Robolectric records a started activity but does not start it. This builds the class
		// named in the intent's component from that intent and runs it through setup.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
