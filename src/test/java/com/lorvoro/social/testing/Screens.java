/*
 * Drives the app's screens under Robolectric the way a user would. It logs in through the backend,
 * optionally waiting for the IM connection, then builds activities and reads the next intent the
 * app started. It taps with the clock moved forward, so that every tap counts, and walks view
 * trees to find views by type or by text. Most steps end with Backend.settle or Backend.await, so
 * the app's background work has run before the caller reads a view. The started-intent queue is
 * shared with anything else that reads it, and next and nextNow consume from it.
 */
package com.lorvoro.social.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.User;

import com.google.gson.Gson;
import com.lorvoro.social.R;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.im.ConversationManager;
import com.lorvoro.social.run.LaunchApp;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.SplashActivity;
import com.lorvoro.social.widgets.bottomtab.BottomTabGroup;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * What the screen tests do as a user: log in (and to the IM), tap, start screens and follow the app
 * to the next one, find a view and read a text.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Hands the backend login's result to the app's UserManager, then turns the backend user into
     * the app's LoggedInUser. It serialises the user with the backend's Gson and reads it back
     * with a plain Gson, so fields match by their JSON names. Unlike loginAndConnect, it never
     * waits for the IM.
     */
    public static void loginAs(User user) {
        UserManager.instance().login(Backend.login(user));
        UserManager.instance().updateUser(new Gson().fromJson(BackendServer.GSON.toJson(user), LoggedInUser.class));
    }

    /** Logs in as the app does (the user saved, then the token) and waits for the IM connection. */
    public static void loginAndConnect(User user) {
        Backend.login(user);
        // The IM login follows the login event after 200 ms of the app's clock.
        LaunchApp.run(300);
        // run(300) moves the app clock 100 ms past the point where the IM login fires, so the wait
        // starts with the IM login already under way.
        Backend.await("the IM connection", () -> user.userId.equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    /** The IM conversations the app lists. */
    public static List<Conversation> conversations() {
        List<Conversation> result = new ArrayList<>();
        // The list is returned as it stands when getConversations returns, so it holds only the
        // conversations delivered by then.
        ConversationManager.get().getConversations(0, result::addAll);
        return result;
    }

    /** The app from its splash to the screen it settles on, which must be the main screen. */
    public static MainActivity fromSplash() throws Exception {
        Activity main = LaunchApp.follow(LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)));
        // Checking the type first turns a landing on any other screen into a plain assertion
        // failure rather than a ClassCastException.
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** Taps the main screen's bottom tab and returns its page (fragment "home1".."home5"), once the tab's transition has run. */
    public static View tab(Activity main, int tab) {
        ((BottomTabGroup) main.findViewById(R.id.bottomTabGroup)).getTabAt(tab).performClick();
        // Tab indices are 0-based and tags 1-based: tab 0 is "home1" and tab 4 is "home5". A
        // missing fragment makes getView throw.
        LaunchApp.run(500);
        return ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("home" + (tab + 1)).getView();
    }

    /** A tap, a second after the last one (the app ignores taps closer than half a second). */
    public static void click(View view) {
        // Moving the clock a full second before each tap keeps every tap outside the half-second
        // window, so two clicks in a row both count.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        Backend.settle();
    }

    public static <A extends Activity> A launch(Class<A> cls) {
        return launch(cls, new Intent());
    }

    public static <A extends Activity> A launch(Class<A> cls, Intent intent) {
        // setClass overwrites the component of the caller's intent in place. setup runs the
        // activity through create, start and resume before the app is settled.
        A activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        Backend.settle();
        return activity;
    }

    /** The next screen the app started, which must be of the class; launched as the system would. */
    public static <A extends Activity> A next(Class<A> cls) {
        Intent[] started = new Intent[1];
        // Each poll takes one intent off the queue. Intents of other classes are dropped, so
        // screens started before the wanted one are skipped, and the array carries the match out
        // of the lambda.
        Backend.await(cls.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && cls.getName().equals(intent.getComponent().getClassName())) started[0] = intent;
            return started[0] != null;
        });
        assertNotNull(started[0]);
        return launch(cls, started[0]);
    }

    /** The screen the app started last, which must be of the class (no waiting); launched as the system would. */
    public static <A extends Activity> A nextNow(Class<A> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Unlike next, an intent of another class at the head of the queue fails the test instead
        // of being skipped.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's item at the position, the list laid out 1080 wide and this high. */
    public static View item(RecyclerView list, int position, int height) {
        // View holders exist only after measure and layout. A position beyond what fits in the
        // height has no holder, so itemView throws; for example, height 2000 with 600-high rows
        // reaches position 3 at most.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view of the type in the tree, depth first. */
    public static <T> T find(View view, Class<T> type) {
        // The root itself counts. Returns null when nothing in the tree is of the type.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first TextView in the tree that shows the text, depth first. */
    public static View findText(View view, String text) {
        // The whole text must match exactly. Returns null when no TextView shows it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view, or the first of its parents that takes taps. */
    public static View clickable(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        // Stops at the first clickable view. If nothing up to the root is clickable, the climb
        // reaches a parent that is not a View, and the cast or the next call fails.
        return view;
    }
}
