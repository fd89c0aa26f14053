/*
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (the library is not served): the player's
 * events that the tree listens to, each with the url and (title, player) as the objects.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * The library's callback class has many more events.
 */
public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
