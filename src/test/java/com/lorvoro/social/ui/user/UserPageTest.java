/*
 * Starts the app from its splash with a logged-in user and checks main-screen tabs reached by
 * index through Screens.tab: 4 for the mine tab, 1 for discovery. Clicks that open another screen
 * are checked through the next Intent Robolectric recorded; each call to getNextStartedActivity
 * takes one Intent off its queue. Waits poll with Backend.awaitTicking until the named view shows
 * the expected text.
 */
package com.lorvoro.social.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.User;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.run.LaunchApp;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.testing.Screens;
import com.lorvoro.social.tools.components.FragmentContainerActivity;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.album.PhotoAlbumActivity;
import com.lorvoro.social.ui.home.home5.SettingActivity;
import com.lorvoro.social.ui.topic.TopicSubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The user pages from the app's start: the mine tab, and another user's page from discovery. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserPageTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static MainActivity mainScreen(String nickname, int sex) throws Exception {
        // Makes a new user with this nickname and sex, then goes through the User overload.
        return mainScreen(Backend.newUser(nickname, sex));
    }

    private static MainActivity mainScreen(User user) throws Exception {
        // The session is set before the splash, so the app starts as if the user were already
        // logged in.
        UserManager.instance().login(Backend.login(user));
        return Screens.fromSplash();
    }

    private static String nickname(View page) {
        TextView view = page.findViewById(R.id.tvNickname);
        // Returns null instead of throwing while the nickname view is absent, so the polling
        // lambdas can call it before the page is built.
        return view == null ? null : view.getText().toString();
    }

    /** The mine tab shows the logged-in user and the clubs; its menu's "设置" opens the settings. */
    @Test
    public void theMineTabShowsTheLoggedInUserAndOpensTheSettings() throws Exception {
        User me = Backend.newUser("小明", 1);
        // The club must exist before the main screen loads the mine tab.
        Backend.start().club.addClub(me, "读书会", "20:00");
        View page = Screens.tab(mainScreen(me), 4);
        // The nickname and the club arrive separately, so each is polled on its own.
        Backend.awaitTicking("the page", () -> "小明".equals(nickname(page)));
        Backend.awaitTicking("the page", () -> page.findViewById(R.id.tvClubName) != null
                && "读书会".equals(((TextView) page.findViewById(R.id.tvClubName)).getText().toString()));

        page.findViewById(R.id.ivSetting).performClick();
        LaunchApp.run(100);
        // The menu's list has no row views until it is measured and laid out: measure(0, 0) passes
        // unspecified specs, and the 1000 x 1000 layout gives the rows room.
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        // Row 0 of the menu is the settings entry.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the Intent is checked; the settings screen is never started.
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** A row of the discover tab's first page opens that user's page. */
    @Test
    public void aDiscoveryRowOpensThatUsersPage() throws Exception {
        // The other user must exist before the main screen loads, so discovery has a row for that
        // user.
        Backend.newUser("小芳", 2);
        View page = Screens.tab(mainScreen("小刚", 1), 1);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        Backend.awaitTicking("the page", () -> list.getChildCount() > 0);
        // Row 0 is taken to be that user; the nickname check on the opened page proves it.
        list.getChildAt(0).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
        // Starts the Intent the row asked for, a FragmentContainerActivity hosting the user page.
        Activity other = LaunchApp.start(intent);
        Backend.awaitTicking("the page", () -> "小芳".equals(nickname(other.getWindow().getDecorView())));
    }

    /** The discover tab's first page opens the albums and the topic cards. */
    @Test
    public void theDiscoverTabOpensTheAlbumsAndTheTopics() throws Exception {
        View page = Screens.tab(mainScreen("小亮", 1), 1);
        page.findViewById(R.id.tvAlbum).performClick();
        // Each click is checked before the next one, because started() takes one Intent off the
        // queue.
        assertEquals(PhotoAlbumActivity.class.getName(), started());
        page.findViewById(R.id.tvTopic).performClick();
        assertEquals(TopicSubActivity.class.getName(), started());
    }

    private static String started() {
        // Throws when no screen was started since the last call, because getNextStartedActivity
        // then returns null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}
