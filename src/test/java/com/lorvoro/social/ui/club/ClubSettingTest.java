/*
 * Drives the club settings screen under Robolectric and checks both what the screens show and what
 * the server's club store holds. Each test seeds a club and its users on the server, logs one user
 * in, then walks the screens by tapping views. The click helper advances the shadow clock and runs
 * the looper. The next helper waits for an intent of the expected class and launches it through
 * LaunchApp. A screen is reached either from the splash through the bottom tab, or directly by the
 * settings helper with a clubId extra. Teardown logs out so each test starts signed out.
 */
package com.lorvoro.social.ui.club;

import static com.lorvoro.social.testing.Backend.awaitTicking;
import static com.lorvoro.social.testing.Screens.fromSplash;
import static com.lorvoro.social.testing.Screens.loginAs;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.run.LaunchApp;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.task.TaskHallActivity;
import com.lorvoro.social.ui.user.EditUserPropertyActivity;
import com.lorvoro.social.widgets.bottomtab.BottomTabGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import backend.BackendServer;
import backend.User;

/**
 * The club settings, reached from the app's start (the club tab, my clubs, the inner page): the
 * introduction, the task hall, leaving and disbanding. MainActivity never idles, so the looper
 * runs through LaunchApp.run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClubSettingTest {

    /**
     * Set in setUp. Tests seed it with addClub and addMember, and read clubs and membersWithRole
     * to confirm what the app actually sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        // UserManager.instance() is shared across tests, so logging out here keeps one test's
        // session from leaking into the next test's loginAs.
        UserManager.instance().logout();
    }

    /** The owner of a club of one: the club tab, the club, its settings; a new introduction is saved and shown. */
    @Test
    public void settingsChangeTheIntroductionFromTheClubTab() throws Exception {
        User owner = Backend.newUser("社长", 2);
        // The returned id is both the key into server.club.clubs and the clubId extra the screens
        // pass along.
        String clubId = server.club.addClub(owner, "读书会", "20:30");
        loginAs(owner);
        MainActivity main = fromSplash();
        // Tab index 2 is the one whose fragment is tagged home3, as the next assertions check. The
        // extra run lets that fragment attach and start loading.
        click(((BottomTabGroup) main.findViewById(R.id.bottomTabGroup)).getTabAt(2));
        LaunchApp.run(500);
        Fragment clubs = main.getSupportFragmentManager().findFragmentByTag("home3");
        // The message lists every fragment present, so a failure shows which tab actually loaded.
        assertTrue(String.valueOf(main.getSupportFragmentManager().getFragments()), clubs instanceof ClubContainerFragment);
        // The container's first child fragment holds the my-clubs list. awaitTicking keeps polling
        // until its single row is bound.
        RecyclerView mine = clubs.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        awaitTicking("my club", () -> mine.getChildCount() == 1);
        assertEquals("读书会", ((TextView) mine.getChildAt(0).findViewById(R.id.tvClubName)).getText().toString());

        click(mine.getChildAt(0));
        // Robolectric only records the intent when the row is tapped, so next has to launch the
        // inner screen itself.
        ClubInnerActivity inner = next(ClubInnerActivity.class);
        click(inner.findViewById(R.id.tvClubSetting));
        ClubSettingActivity settings = next(ClubSettingActivity.class);
        awaitTicking("the club's name", () -> "读书会".equals(text(settings, R.id.tvClubName)));
        click(settings.findViewById(R.id.llClubDescription));
        EditUserPropertyActivity editor = next(EditUserPropertyActivity.class);
        ((EditText) editor.findViewById(R.id.et_content)).setText("每周读一本书");
        click(editor.findViewById(R.id.tvSubmit));
        // The new text must show on the settings screen after the editor returns and also be
        // stored as the club's introduce field. A change that only updated the view would fail
        // here.
        awaitTicking("the new description", () -> "每周读一本书".equals(text(settings, R.id.tvClubDescription)));
        assertEquals("每周读一本书", server.club.clubs.get(clubId).introduce);

        click(settings.findViewById(R.id.llClubTask));
        // The task hall must receive the same clubId the settings were opened for.
        assertEquals(clubId, next(TaskHallActivity.class).getIntent().getStringExtra("clubId"));
    }

    /** Leave (a member, from the club chat's settings): the member is out and the settings close. */
    @Test
    public void memberLeavesTheClub() throws Exception {
        User owner = Backend.newUser("社长", 2);
        String clubId = server.club.addClub(owner, "读书会", "20:30");
        User member = Backend.newUser("小雨", 2);
        // Role 3 is the same role that membersWithRole is queried with once the member has left.
        server.club.addMember(clubId, member, 3);
        loginAs(member);
        ClubSettingActivity settings = settings(clubId);
        // The disband row is hidden from this user, so only leaving is offered.
        assertEquals(View.GONE, settings.findViewById(R.id.tvDisbandClub).getVisibility());
        click(settings.findViewById(R.id.tvQuitClub));
        // Leaving asks for confirmation; the latest dialog's tvPositive button confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        awaitTicking("the exit", settings::isFinishing);
        assertTrue(server.club.membersWithRole(clubId, 3).isEmpty());
        // A member leaving empties role 3 but leaves the club entry itself in place.
        assertTrue(server.club.clubs.containsKey(clubId));
    }

    /** Disband (the owner): the club is gone and the settings close. */
    @Test
    public void ownerDisbandsTheClub() throws Exception {
        User owner = Backend.newUser("社长", 2);
        String clubId = server.club.addClub(owner, "读书会", "20:30");
        // The club still has a member, so disbanding is tested on a club that is not empty.
        server.club.addMember(clubId, Backend.newUser("小雨", 2), 3);
        loginAs(owner);
        ClubSettingActivity settings = settings(clubId);
        click(settings.findViewById(R.id.tvDisbandClub));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        awaitTicking("the disbanding", settings::isFinishing);
        // Unlike leaving, disbanding removes the club's entry from the server.
        assertFalse(server.club.clubs.containsKey(clubId));
    }

    // ---- helpers ----

    /** The settings of the club, as the club chat's menu opens them. */
    private static ClubSettingActivity settings(String clubId) throws Exception {
        // Skips the tab path and starts the settings directly with the clubId extra.
        ClubSettingActivity settings = (ClubSettingActivity) LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(),
                ClubSettingActivity.class).putExtra("clubId", clubId));
        // Waiting for the name proves the club has loaded before any tap. It only matches because
        // every test here names its club the same way.
        awaitTicking("the club's name", () -> "读书会".equals(text(settings, R.id.tvClubName)));
        return settings;
    }

    /** A tap, a second after the last one (the app ignores taps closer than half a second). */
    private static void click(View view) {
        // A full second on the shadow clock clears the half-second tap filter, even for taps made
        // back to back. run(100) then processes the work the click posted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        LaunchApp.run(100);
    }

    /** The next screen the app started, which must be of the class; started as the system would. */
    private static <A extends Activity> A next(Class<A> cls) throws Exception {
        // A one-element array lets the lambda keep the matching intent across polls.
        Intent[] started = new Intent[1];
        awaitTicking("the next screen", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so starts of other classes
            // are consumed and skipped. Only an intent of the wanted class is kept.
            if (intent != null && cls.getName().equals(intent.getComponent().getClassName())) started[0] = intent;
            return started[0] != null;
        });
        assertNotNull(started[0]);
        // LaunchApp.start builds the activity from the recorded intent, so its extras, such as
        // clubId, reach the screen.
        return cls.cast(LaunchApp.start(started[0]));
    }
}
