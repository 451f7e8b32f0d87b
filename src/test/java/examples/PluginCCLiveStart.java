/*
 * Makes the plug-in's calls in order and prints each result without asserting. Order: onCreate
 * with the activity, createCCPlayer, the activity's pause and resume each followed by the matching
 * plug-in call, a control then a fetch of messages, the decoder check, and destroyCCPlayer last.
 */
package examples;

import android.app.Activity;

import com.netease.neox.CCPlayer;
import com.netease.neox.PluginCCLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The live-video plug-in's start, with the game engine's part played here. */
@RunWith(RobolectricTestRunner.class)
public class PluginCCLiveStart {
	@Test
	public void start() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = controller.get();
		PluginCCLive live = new PluginCCLive();
		live.onCreate(activity);
		CCPlayer player = live.createCCPlayer();
		System.out.println("createCCPlayer: " + player);

		// Each activity step is made first and then passed to the plug-in.
		controller.pause();
		live.onPause(activity);
		controller.resume();
		live.onResume(activity);
		System.out.println("paused and resumed with the activity");

		System.out.println("controlMsg: " + live.controlMsg("join_room", 1));
		System.out.println("fetchMsg: " + Arrays.toString(live.fetchMsg()));
		System.out.println("supportHardwareDecoder: " + live.supportHardwareDecoder());
		live.destroyCCPlayer(player);
		System.out.println("destroyCCPlayer: done");
	}
}
