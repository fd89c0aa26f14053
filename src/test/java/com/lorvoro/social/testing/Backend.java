/*
 * Shares one BackendServer per class loader across test classes and resets leftover app state when
 * a new Robolectric application appears. start is the gate for everything: it clears the previous
 * test's pending main-thread work, waits for its requests still in flight, then creates the server
 * once and publishes its URL. The other helpers build on it: config and VIP switches for screens
 * that need them, users and logins for data, and await, awaitTicking and settle to run the main
 * looper until the app has caught up.
 */
package com.lorvoro.social.testing;

import android.app.Application;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.config.ServerConfigParser;
import com.lorvoro.social.manager.permission.SwitchData;
import com.lorvoro.social.manager.permission.UserPermissionChecker;
import com.lorvoro.social.run.LaunchApp;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.tools.UIHandler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.User;

/**
 * The backend stand-in for tests: started once per class loader on a free port of 127.0.0.1, with
 * {@code lorvoro.api.host} pointing at it before the app's network classes load. Call
 * {@link #start()} first thing in a test (a @Before), before anything sends a request.
 */
public final class Backend {

    /**
     * Each newUser takes the next value of this counter as its mobile, so two users never share
     * one within a class loader.
     */
    private static final AtomicLong MOBILES = new AtomicLong(13900000000L);
    /**
     * Static, so the server outlives single tests and is reused by every later start().
     */
    private static BackendServer server;
    /**
     * The application seen by the last start(). A different one means Robolectric has begun a new
     * test.
     */
    private static Application application;

    private Backend() {
    }

    /**
     * synchronized, so concurrent callers cannot create two servers or run the reset twice.
     */
    public static synchronized BackendServer start() {
        // The comparison is by identity, so this block runs only on the first start() after the
        // application changes.
        if (application != RuntimeEnvironment.getApplication()) {
            // A new test: what the last one left on the app's main-thread handler (the IM login
            // 200 ms after a login) would run now, with no token, and its 401 log this test out;
            // the clock starts again, so the last one's last tap would drop this one's first.
            application = RuntimeEnvironment.getApplication();
            // removeCallbacksAndMessages(null) removes every pending callback and message on that
            // handler, not only the delayed login.
            UIHandler.get().removeCallbacksAndMessages(null);
            // Setting lastTime to minus INTERVAL leaves a gap of at least INTERVAL before any
            // clock reading, so the first tap of the new test always counts.
            ReflectionHelpers.setStaticField(FastClickDetector.class, "lastTime", -FastClickDetector.INTERVAL);
            // and the answers to its requests still under way come in now, not after this one's
            // login: a 401 among them logs the app out.
            long end = System.currentTimeMillis() + 10_000;
            while (server != null && !server.quietFor(300) && System.currentTimeMillis() < end) pause();
            // The wait above ends after 10 seconds of wall time, or once the server has been quiet
            // for 300 ms, and is skipped before any server exists. This idle then runs the
            // callbacks for those responses, which are now queued, before the new test logs in.
            ShadowLooper.idleMainLooper();
        }
        // The server is created only once. Later tests, even with a new application, reuse it and
        // its URL.
        if (server == null) {
            try {
                server = new BackendServer(0).start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Code that read the property before this point does not see it, which is why start
            // has to come first.
            System.setProperty("lorvoro.api.host", server.url());
        }
        return server;
    }

    /** start(), then hands the app the stand-in's server settings, as the splash parses them. */
    public static BackendServer startWithConfig() {
        BackendServer server = start();
        // Parses the stored response of the config endpoint exactly as the splash screen would,
        // without sending a request.
        ServerConfigParser.parse(server.config.get("getConfig").toString());
        return server;
    }

    /** startWithConfig(), and the VIP switches too. */
    public static BackendServer startWithSettings() {
        BackendServer server = startWithConfig();
        // The vipPermissionOns JSON is read as SwitchData and saved through the checker, without a
        // request.
        UserPermissionChecker.get().saveData(new Gson().fromJson(server.config.get("vipPermissionOns"), SwitchData.class));
        return server;
    }

    /**
     * Runs the main looper until the condition holds (the app's answers arrive on it); fails after
     * 30 s (a loaded machine is slow).
     */
    public static void await(String what, BooleanSupplier condition) {
        // The limit is 30 seconds of wall time. A condition that already holds returns after a
        // single idle.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            pause();
        }
    }

    /** Like await, with the app's clock running too (its delayed tasks and animations). */
    public static void awaitTicking(String what, BooleanSupplier condition) {
        // Each check first moves the app clock on 50 ms, so delayed tasks and animations progress
        // between checks.
        await(what, () -> {
            LaunchApp.run(50);
            return condition.getAsBoolean();
        });
    }

    /**
     * Runs the main looper until the app and the stand-in have been quiet for 300 ms: no request
     * in hand and nothing left on the looper.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10_000;
        // After 10 seconds this returns without failing, so a caller that needs a result should
        // check it with await.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Calling start() here also runs the per-test reset if the application has changed.
            // The server and the looper must both be quiet at the same time.
            if (start().quietFor(300) && ShadowLooper.shadowMainLooper().isIdle()) return;
            pause();
        }
    }

    private static void pause() {
        try {
            // The 10 ms wall-time sleep gives the server's threads time to answer between looper
            // passes.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    /** A new valid user (status 1) that the stand-in knows, with a mobile of its own. */
    public static User newUser(String nickname, int sex) {
        // The counter's value, as a string, becomes the mobile. Going through start() guarantees
        // the server exists first.
        return start().data.addUser(String.valueOf(MOBILES.incrementAndGet()), nickname, sex);
    }

    /**
     * Logs the app out. The app's singletons (UserManager and its token) live as long as the
     * Robolectric sandbox, across tests: a test that needs a logged-out app calls this first.
     */
    public static void logout() {
        UserManager.instance().logout();
    }

    /** Logs the user in on the stand-in and in the app, as a login screen does (UserManager). */
    public static String login(User user) {
        // Logs in on the server first, to get the token the app will send.
        String token = start().data.login(user);
        // The user is written with the server's own GSON and read back as LoggedInUser, so fields
        // with matching JSON names carry over.
        UserManager.instance().updateUser(new Gson().fromJson(BackendServer.GSON.toJson(user), LoggedInUser.class));
        // Follows updateUser, so the app already holds the user's data when its token arrives.
        UserManager.instance().login(token);
        return token;
    }
}
