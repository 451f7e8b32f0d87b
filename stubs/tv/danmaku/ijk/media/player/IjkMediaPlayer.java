package tv.danmaku.ijk.media.player;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Stand-in for the video player: start, pause and release keep its state.
 * getPreferH264Decoder names the device's first H.264 decoder, or null.
 */
public class IjkMediaPlayer {
	private boolean playing;

	/**
	 * Only sets a flag here, while the real player starts native playback, so nothing plays here.
	 */
	public void start() { playing = true; }
	public void pause() { playing = false; }
	public void release() { playing = false; }
	public boolean isPlaying() { return playing; }

	public static String getPreferH264Decoder() {
		for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
			if (info.isEncoder())
				continue;
			for (String type : info.getSupportedTypes())
				if (type.equalsIgnoreCase("video/avc"))
					return info.getName();
		}
		return null;
	}
}
