package com.lorvoro.social.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import backend.User;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** What the screen tests do as a user: log in, tap, start screens and follow the app to the next one, read a text. */
public final class Screens {

    private Screens() {
    }

    public static void loginAs(User user) {
        UserManager.instance().login(Backend.login(user));
        UserManager.instance().updateUser(new Gson().fromJson(BackendServer.GSON.toJson(user), LoggedInUser.class));
    }

    /** A tap, a second after the last one (the app ignores taps closer than half a second). */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        Backend.settle();
    }

    public static <A extends Activity> A launch(Class<A> cls) {
        return launch(cls, new Intent());
    }

    public static <A extends Activity> A launch(Class<A> cls, Intent intent) {
        A activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        Backend.settle();
        return activity;
    }

    /** The next screen the app started, which must be of the class; launched as the system would. */
    public static <A extends Activity> A next(Class<A> cls) {
        Intent[] started = new Intent[1];
        Backend.await(cls.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && cls.getName().equals(intent.getComponent().getClassName())) started[0] = intent;
            return started[0] != null;
        });
        assertNotNull(started[0]);
        return launch(cls, started[0]);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
