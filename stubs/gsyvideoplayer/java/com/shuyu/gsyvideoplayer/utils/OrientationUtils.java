/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (the library is not served): there is no
 * rotation sensor here, so the screen type follows the player's full screen state.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private StandardGSYVideoPlayer player;

    /**
     * The activity is ignored here; the library rotates it by the sensor.
     */
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.player = player;
    }

    public int getScreenType() {
        return player != null && player.isIfCurrentIsFullscreen()
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void releaseListener() {
        player = null;
    }
}
