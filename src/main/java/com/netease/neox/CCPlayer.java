/*
 * Wraps one IjkMediaPlayer, made with the object, and maps lifecycle calls onto it: pause, start
 * on resume, release on destroy.
 */
package com.netease.neox;

import android.app.Activity;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** A live-video player: follows its activity's pause and resume until it is destroyed. */
public class CCPlayer {
    /**
     * Package-visible, so PluginCCLiveTest can read isPlaying from it.
     */
    final IjkMediaPlayer m_player = new IjkMediaPlayer();

    public CCPlayer(Activity context) {}

    public void onPause() {
        m_player.pause();
    }

    public void onResume() {
        m_player.start();
    }

    public void destroy() {
        m_player.release();
    }
}
