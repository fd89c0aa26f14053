/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (the library is not served): keeps the one
 * player that plays at a time, with its play tag, so that pages can pause or release it.
 * Nothing is decoded.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private StandardGSYVideoPlayer current;
    private boolean needMute;  // nothing sounds here; kept as set

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Pauses the player that is playing, if any. */
    public static void onPause() {
        if (INSTANCE.current != null) INSTANCE.current.onVideoPause();
    }

    /** Stops the current player and forgets it. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = INSTANCE.current;
        INSTANCE.current = null;
        if (player != null) player.release();
    }

    /** A player that starts stops the one before it. */
    public void setCurrent(StandardGSYVideoPlayer player) {
        if (current != null && current != player) current.release();
        current = player;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isPlaying() {
        return current != null && current.isPlaying();
    }

    /** The tag of the current player; "" when none plays. */
    public String getPlayTag() {
        return current == null ? "" : current.getPlayTag();
    }
}
