/*
 * Two helpers for ending a screen. One finishes any context that turns out to be an activity. The
 * other restarts the app at the splash screen, but only when the activity is the last one in its
 * task.
 */
package com.lorvoro.social.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvoro.social.ui.SplashActivity;

public class ActivityHelper {

    /**
     * Finishes the context when it is an Activity; any other context is left alone.
     */
    public static void close(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * When the activity is the last one of its task, the app starts again from the launcher
     * instead of closing to nothing.
     *
     * @return true when the app was restarted and the activity finished
     */
    public static boolean rebootIfItIsRoot(Activity activity) {
        // When the activity is not the task root, it returns false without finishing anything, and
        // the caller chooses what to do.
        if (!activity.isTaskRoot()) {
            return false;
        }
        // The splash screen is started before finish(), so the task already has a new activity
        // when this one goes.
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
        return true;
    }
}
