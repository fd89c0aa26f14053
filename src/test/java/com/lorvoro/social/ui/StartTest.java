/*
 * Starts the app from its splash screen under Robolectric and checks where it settles. Logged out
 * it ends on the landing page, logged in on the main screen with five tabs, and with a newer
 * served version on the update prompt. A code login reaches the new user's own preferences, and a
 * start survives one failed getConfig. setUp hooks getConfig once per server, so a static flag can
 * make the app's settings request fail. tearDown logs out, because the login outlives each test.
 * Version comparison is checked directly on UpdateInfo.
 */
package com.lorvoro.social.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.UserPreference;
import com.lorvoro.social.run.LaunchApp;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.ui.account.WithoutLoginActivity;
import com.lorvoro.social.ui.account.components.bean.UpdateInfo;
import com.lorvoro.social.widgets.bottomtab.BottomTabGroup;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.User;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import update.UpdateAppActivity;

/**
 * The start: the launcher, the landing page and the main screen with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * While set, every getConfig request is dropped and counted in configFailures.
     */
    private static final AtomicBoolean configFailing = new AtomicBoolean();
    private static final AtomicInteger configFailures = new AtomicInteger();
    /**
     * The server that already has the hook, so setUp adds it once even though it runs before every
     * test.
     */
    private static BackendServer hooked;

    @Before
    public void setUp() {
        BackendServer server = Backend.start();
        // The hook is added only when start hands back a server not seen before.
        if (hooked != server) {
            hooked = server;
            // getConfig as the stand-in answers it, but dropped without an answer while failing.
            server.raw("getConfig", (exchange, rest) -> {
                if (configFailing.get()) {
                    configFailures.incrementAndGet();
                    // Closing without headers gives the app a broken connection rather than an
                    // error answer.
                    exchange.close();
                    return;
                }
                // Wraps the config's getConfig entry in the code, msg and data envelope. The
                // length is the UTF-8 byte count, which is larger than the char count because the
                // message is not ASCII.
                byte[] body = ("{\"code\":200,\"msg\":\"成功\",\"data\":" + server.config.get("getConfig") + "}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                // Closing the body stream ends the exchange.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
    }

    @After
    public void tearDown() {
        // The login lives in the app's preferences across tests of this JVM.
        UserManager.instance().logout();
    }

    private static Activity launch() throws Exception {
        return LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    @Test
    public void loggedOutStartEndsOnLanding() throws Exception {
        // Logs out first, since a login from an earlier test may still be stored.
        UserManager.instance().logout();
        Activity settled = LaunchApp.follow(launch());
        assertTrue(settled instanceof WithoutLoginActivity);
    }

    @Test
    public void loggedInStartEndsOnMainAndTabsSwitchPages() throws Exception {
        UserManager.instance().login(Backend.login(Backend.newUser("小明", 1)));
        Activity settled = LaunchApp.follow(launch());
        assertTrue(settled instanceof MainActivity);
        // The day's star user is shown once the main screen has loaded it.
        Backend.await("the day's star user", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        BottomTabGroup tabs = settled.findViewById(R.id.bottomTabGroup);
        assertEquals(5, tabs.getChildTabs().size());
        FragmentManager fragments = ((MainActivity) settled).getSupportFragmentManager();
        // On a fresh start home1 is visible; after tapping tab 3, home4 is shown and home1 hidden.
        assertFalse(fragments.findFragmentByTag("home1").isHidden());

        tabs.getTabAt(3).performClick();
        // 500 ms of app clock lets the tab's transition finish before the checks.
        LaunchApp.run(500);
        assertTrue(tabs.getTabAt(3).isChecked());
        assertFalse(tabs.getTabAt(0).isChecked());
        assertTrue(fragments.findFragmentByTag("home1").isHidden());
        assertFalse(fragments.findFragmentByTag("home4").isHidden());
    }

    @Test
    public void aCodeLoginOpensThePreferencesOfTheUserWhoLoggedIn() throws Exception {
        // The user before logs out.
        UserManager.instance().login(Backend.login(Backend.newUser("小明", 1)));
        assertTrue(LaunchApp.follow(launch()) instanceof MainActivity);
        // The first user logs in and out, so the second start runs from a clean landing page.
        UserManager.instance().logout();

        User user = Backend.newUser("小刚", 1);
        Activity landing = LaunchApp.follow(launch());
        landing.findViewById(R.id.tvLoginOrRegister).performClick();
        Activity login = LaunchApp.follow(landing);
        ((EditText) login.findViewById(R.id.etPhone)).setText(user.mobile);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tvNextStep).performClick();
        long deadline = System.currentTimeMillis() + 20_000;
        // Polls for up to 20 s of wall time, running 100 ms of app clock each round so the code
        // request can go out. A code still null after the deadline leaves the box empty, and the
        // follow then fails.
        while (Backend.start().smsCode(user.mobile) == null && System.currentTimeMillis() < deadline) {
            LaunchApp.run(100);
            Thread.sleep(20);
        }
        ((EditText) login.findViewById(R.id.etCode)).setText(Backend.start().smsCode(user.mobile));
        assertTrue(LaunchApp.follow(login) instanceof MainActivity);

        // The preference file is named QSharedConfig_ plus the user id. Writing through
        // UserPreference and reading that file directly proves the preferences belong to the
        // second user.
        UserPreference.get().putString("probe", "小刚");
        assertEquals("小刚", RuntimeEnvironment.getApplication()
                .getSharedPreferences("QSharedConfig_" + user.userId, Context.MODE_PRIVATE).getString("probe", null));
    }

    @Test
    public void aNewerVersionOnTheServerOpensTheUpdatePrompt() throws Exception {
        JsonObject version = Backend.start().config.getAsJsonArray("appVersions").get(0).getAsJsonObject();
        String served = version.get("version").getAsString();
        // Newer than the app's 1.0.3 only when compared part by part.
        version.addProperty("version", "1.0.10");
        try {
            UserManager.instance().login(Backend.login(Backend.newUser("小红", 1)));
            // With the newer version served, the start settles on the update screen instead of the
            // main screen.
            assertTrue(LaunchApp.follow(launch()) instanceof UpdateAppActivity);
        } finally {
            version.addProperty("version", served);
        }
    }

    @Test
    public void versionsCompareByTheirParts() {
        // The app is 1.0.3.
        assertTrue(updateTo("1.0.10").needUpdate());
        assertTrue(updateTo("1.1").needUpdate());
        assertFalse(updateTo("1.0.3").needUpdate());
        assertFalse(updateTo("1.0").needUpdate());
        // Older, though "0101" is more than "100".
        assertFalse(updateTo("0.10.1").needUpdate());
    }

    /**
     * Only the version is filled in, which is all needUpdate reads here.
     */
    private static UpdateInfo updateTo(String version) {
        UpdateInfo info = new UpdateInfo();
        info.version = version;
        return info;
    }

    @Test
    public void settingsFailingOnceThenAnsweringStillEndsOnAScreen() throws Exception {
        UserManager.instance().logout();
        configFailing.set(true);
        // The counter is reset, so the later check counts only this test's drops.
        configFailures.set(0);
        try {
            Activity splash = launch();
            // Wait for the failure to reach the app, without letting the clock run to its retry.
            long deadline = System.currentTimeMillis() + 20_000;
            // Idles only the tasks due now, so the app clock stays short of the retry. The loop
            // ends at the first toast or after 20 s.
            while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(configFailures.get() > 0);
            // The failure must leave the splash open, waiting for its retry.
            assertFalse(splash.isFinishing());
            // Answering again before follow lets the retry succeed and the start go on to the
            // landing page.
            configFailing.set(false);
            assertTrue(LaunchApp.follow(splash) instanceof WithoutLoginActivity);
        } finally {
            // Cleared again even on failure, so later tests get answers.
            configFailing.set(false);
        }
    }
}
