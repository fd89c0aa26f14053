/*
 * Keeps one static list, ordered so that the last entry is the newest. The close methods call
 * finish and drop the activities from the list at once, without waiting for their onDestroy.
 */
package org.torletor.core.base.utils;

import android.os.Process;

import org.torletor.core.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every live BaseActivity, oldest first; BaseActivity adds itself in onCreate and leaves in
 * onDestroy, and moves to the top when resumed.
 */
public final class ActivityStackManager {

    private static final List<BaseActivity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static void push(BaseActivity activity) {
        // Removing first keeps each activity in the list at most once and moves a returning one to
        // the end: [A, B] followed by push(A) gives [B, A].
        activities.remove(activity);
        activities.add(activity);
    }

    public static void remove(BaseActivity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created or resumed activity, or null.
     */
    public static BaseActivity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void closeAllActivities() {
        for (BaseActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public static void closeAllActivitiesExceptClass(Class<?> clazz) {
        for (BaseActivity activity : new ArrayList<>(activities)) {
            // Compares the exact class, so an activity of a subclass of clazz is closed too.
            if (activity.getClass() != clazz) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * Closes the activities of the given class: only the topmost one when onlyTop is true, else all.
     */
    public static void closeSpecificActivity(boolean onlyTop, Class<?> clazz) {
        // Walks from the top down, so onlyTop closes the most recent match. Example: with [X1, B,
        // X2], where X1 and X2 are both of clazz, onlyTop closes X2 alone; otherwise it closes X2
        // and then X1. Going downward also means removing index i never shifts an entry still to
        // be visited.
        for (int i = activities.size() - 1; i >= 0; i--) {
            BaseActivity activity = activities.get(i);
            if (activity.getClass() == clazz) {
                activity.finish();
                activities.remove(i);
                if (onlyTop) {
                    return;
                }
            }
        }
    }

    public static void forceExitApplication() {
        closeAllActivities();
        // finish only asks the activities to close; killing the process right after ends it
        // whether or not they have run onDestroy.
        Process.killProcess(Process.myPid());
    }
}
