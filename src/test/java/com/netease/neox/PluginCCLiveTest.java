/*
 * Checks PluginCCLive under Robolectric: its lifecycle calls reaching its players, its message
 * calls, and its hardware-decoder check. A player's IjkMediaPlayer is read through CCPlayer's
 * package-visible field. Codecs are listed through ShadowMediaCodecList.
 */
package com.netease.neox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class PluginCCLiveTest {
	private final PluginCCLive live = new PluginCCLive();

	@Test
	public void playersFollowTheActivityUntilDestroyed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		live.onCreate(activity);
		// The player is made after onCreate and then follows the onResume and onPause calls.
		CCPlayer player = live.createCCPlayer();
		live.onResume(activity);
		assertTrue(player.m_player.isPlaying());
		live.onPause(activity);
		assertFalse(player.m_player.isPlaying());

		// A null player is accepted. After the real one is destroyed, a resume no longer starts
		// it.
		live.destroyCCPlayer(null);
		live.destroyCCPlayer(player);
		live.onResume(activity);
		assertFalse(player.m_player.isPlaying());
	}

	@Test
	public void messagesGoThroughTheMessageService() {
		// With nothing queued, fetchMsg gives null, not an empty array.
		assertNull(live.fetchMsg());
		assertEquals(0, live.controlMsg("join", 1));
		assertEquals(0, live.controlMsg("leave", 1));
		// Both control calls answered 0, and the codes come back in the order sent; one fetch
		// empties the queue.
		assertArrayEquals(new String[] {"join", "leave"}, live.fetchMsg());
		assertNull(live.fetchMsg());
	}

	@Test
	public void noHardwareDecoderWhenNoneIsListed() {
		// With no codec listed, the check is false.
		assertFalse(live.supportHardwareDecoder());
	}

	@Test
	public void hardwareDecoderIsAListedH264Decoder() {
		// Lists one decoder for video/avc with the flexible YUV 420 color format. The test does
		// not separate which of name, format or color format the check relies on.
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
				.setName("c2.hw.avc.decoder")
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
						.setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720))
						.setColorFormats(new int[] {CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
				.build());
		assertTrue(live.supportHardwareDecoder());
	}
}
