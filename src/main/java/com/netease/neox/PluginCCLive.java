/*
 * Connects an Activity's lifecycle to live-stream playback and messaging. onCreate stores the
 * Activity, and each CCPlayer made by createCCPlayer is built with it and tracked, so onPause and
 * onResume reach every live player until destroyCCPlayer drops it. Messages pass through the
 * CCMsgSdk singleton: controlMsg forwards a command and fetchMsg polls what has arrived.
 * supportHardwareDecoder asks IjkMediaPlayer whether a preferred H.264 decoder exists.
 */
package com.netease.neox;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.CCMsgSdk.CCMsgSdk;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PluginCCLive {
    private Activity m_context = null;
    /**
     * Players still alive; the pause and resume hooks walk this list, so a player is only reached
     * while it is in here.
     */
    private ArrayList<CCPlayer> m_players = new ArrayList<>();

    public String getName(){
        return "cclive";
    }

    public void onCreate(Activity context) {
        m_context = context;
    }
    public void onPause(Activity context){
        for (CCPlayer player : m_players)
            player.onPause();
    }
    public void onStop(Activity context){}
    public void onResume(Activity context){
        for (CCPlayer player : m_players)
            player.onResume();
    }
    public void onRestart(Activity context){}
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {}
    public void onWindowFocusChanged(Activity context, boolean hasFocus) {}
    public void onConfigurationChanged(Activity context, Configuration cfg) {}
    public void onNewIntent(Activity context, Intent newIntent) {}
    public void onSaveInstanceState(Activity context, Bundle outState) {}
    public void onBackPressed(Activity context){}

    /**
     * Uses the Activity saved by onCreate, so calling this before onCreate builds the player with
     * a null context.
     */
    public  CCPlayer createCCPlayer() {
        CCPlayer ret = new CCPlayer(m_context);
        m_players.add(ret);
        return ret;
    }
    public void destroyCCPlayer(CCPlayer v) {
        if (v != null) {
            v.destroy();
            // The player is destroyed before it is removed; a null argument is ignored, and a
            // player not in the list is still destroyed.
            m_players.remove(v);
        }
    }

    public int controlMsg(String code, int serverType){
        return CCMsgSdk.shareInstance().control(code, serverType);
    }

    // 返回消息数组，无消息时返回null
    public String[] fetchMsg(){
        String[] ret = null;
        List<String> msgList = CCMsgSdk.shareInstance().fetchMessage();
        if (msgList != null && !msgList.isEmpty()) {
            // The array is sized to the list, so toArray fills it and returns that same array.
            ret = new String[msgList.size()];
            ret = msgList.toArray(ret);
        }
        return ret;
    }

    // 探测当前机型是否可以使用硬件解码
    public boolean supportHardwareDecoder() {
        String decoder = IjkMediaPlayer.getPreferH264Decoder();
        // A null or empty decoder name counts as no hardware decoding.
        if (decoder != null && !decoder.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
