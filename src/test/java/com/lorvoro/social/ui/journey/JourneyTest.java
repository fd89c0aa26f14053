/*
 * Drives the journey screens end to end under Robolectric. Each test seeds the BackendServer, logs
 * a user in, launches the feed or detail screen and taps through it with the Screens helpers.
 * Every step that waits on a server answer is followed by Backend.await polling a condition. The
 * assertions then check both what the rows show and what the server recorded on its moments and
 * notifications. The new or latest entry is always expected at position 0, so the tests depend on
 * the lists showing newest first.
 */
package com.lorvoro.social.ui.journey;

import static com.lorvoro.social.testing.Screens.click;
import static com.lorvoro.social.testing.Screens.findText;
import static com.lorvoro.social.testing.Screens.launch;
import static com.lorvoro.social.testing.Screens.loginAs;
import static com.lorvoro.social.testing.Screens.next;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.config.ServerArea;
import com.lorvoro.social.manager.config.UserAreaManager;
import com.lorvoro.social.testing.Backend;

import com.lorvoro.social.tools.components.LocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.CircleApi;
import backend.User;

/** The journey jobs, from the feed JourneyActivity, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JourneyTest {

    /**
     * Set in setUp and read by every test, both to seed journeys and users and to read back what
     * the app sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.startWithConfig();
        server.circle.moments.clear();   // the stand-in lives as long as the class's sandbox
        // Emptying notifications as well keeps the clearing test's count of what remains on the
        // server from including notices left by earlier tests.
        server.data.notifications.clear();
    }

    @After
    public void tearDown() {
        // UserManager is reached through a shared instance, so logging out here keeps one test's
        // session from carrying into the next test's login.
        UserManager.instance().logout();
    }

    /** Release (VIP): text, the user's city, a picked target city and day; it shows first in the feed. */
    @Test
    public void releasedJourneyShowsFirstInFeed() {
        // Seeds exactly one journey by another user, so the feed starts with one row and the
        // release must land above it.
        server.journeyTask.addJourney(Backend.newUser("小美", 2), "去看海", "北京", "三亚", "2026-12-01");
        User me = Backend.newUser("阿杰", 1);
        // A non-zero serviceVipId makes this user a VIP, which is how the release flow is
        // exercised here.
        me.serviceVipId = 1;
        loginAs(me);
        // Saved before launch so the release screen shows this city in tvCurrentCity, and its code
        // is what the server later stores as cityId.
        UserAreaManager.saveUserLocation(new ServerArea("510100", "成都"));
        JourneyActivity feed = launch(JourneyActivity.class);
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // The feed must show the seeded row before the count of 2 below can mean the release
        // arrived.
        Backend.await("the feed", () -> list.getChildCount() == 1);

        click(feed.findViewById(R.id.ivJourneyRealse));
        JourneyReleaseActivity release = next(JourneyReleaseActivity.class);
        assertEquals("成都", text(release.getWindow().getDecorView(), R.id.tvCurrentCity));
        ((EditText) release.findViewById(R.id.etContent)).setText("周末去吃火锅");
        click(release.findViewById(R.id.llTargetCity));
        LocationActivity cities = next(LocationActivity.class);
        ((EditText) cities.findViewById(R.id.etSearch)).setText("杭州");
        ListView cityList = cities.findViewById(R.id.listView);
        // Position getHeaderViewsCount() is the first item after any header views, so the first
        // match for the search text is the one chosen.
        shadowOf(cityList).performItemClick(cityList.getHeaderViewsCount());
        assertEquals("杭州", text(release.getWindow().getDecorView(), R.id.tvTargetCity));
        click(release.findViewById(R.id.llTargetTime));
        // The date dialog is confirmed without turning its wheels, so the target time is whatever
        // the picker holds; only its format is asserted below.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtComplete));
        click(release.findViewById(R.id.tvRelease));
        Backend.await("the release", release::isFinishing);

        Backend.await("the new journey", () -> list.getChildCount() == 2);
        // The content is prefixed with [current-target] built from the saved city and the picked
        // one, for example 成都 and 杭州 give [成都-杭州].
        assertEquals("[成都-杭州]周末去吃火锅", text(list.getChildAt(0), R.id.tvContent));
        assertEquals("阿杰", text(list.getChildAt(0), R.id.tvName));
        // Index 1 because the seeded journey was added first and sits at index 0.
        CircleApi.Moment released = server.circle.moments.get(1);
        assertEquals("510100", released.cityId);
        assertTrue(released.targetTime.matches("\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(3, server.circle.moment(released.momentId).type);
    }

    /** Like (paid to the author, after the cost notice) and comment in the feed; the detail shows the comment. */
    @Test
    public void likeAndCommentShowInDetail() {
        User author = Backend.newUser("小美", 2);
        server.journeyTask.addJourney(author, "去看海", "北京", "三亚", "2026-12-01");
        User me = Backend.newUser("阿杰", 1);
        me.serviceVipId = 1;
        // With 100 integral the paid like goes through; the assertions below show 10 moving from
        // liker to author, giving 90 and 10.
        me.integral = 100;
        loginAs(me);
        JourneyActivity feed = launch(JourneyActivity.class);
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        Backend.await("the feed", () -> list.getChildCount() == 1);

        click(list.getChildAt(0).findViewById(R.id.likeContainer));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));   // the cost notice
        // The praise counter only changes once the server has answered, so waiting on it also
        // waits for the payment.
        Backend.await("the like", () -> "1".equals(text(list.getChildAt(0), R.id.tvPraiseNum)));
        // The server works on the same User objects created here, so their integral fields show
        // the transfer without a reload.
        assertEquals(90, me.integral);
        assertEquals(10, author.integral);
        click(list.getChildAt(0).findViewById(R.id.ivComment));
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.content)).setText("一路顺风");
        click(comment.findViewById(R.id.commit));
        Backend.await("the comment", () -> "1".equals(text(list.getChildAt(0), R.id.tvCommentNum)));

        // Tapping the row itself, not one of its controls, opens the detail screen.
        click(list.getChildAt(0));
        JourneyDetailActivity detail = next(JourneyDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // Two rows: the journey at position 0 and the single comment at position 1.
        Backend.await("the comment row", () -> rows.getChildCount() == 2);
        assertEquals("[北京-三亚]去看海", text(rows.getChildAt(0), R.id.tvContent));
        assertEquals("一路顺风", text(rows.getChildAt(1), R.id.tvContent));
        assertEquals("阿杰", text(rows.getChildAt(1), R.id.tvNickName));
    }

    /** Delete from the detail: the author's own journey leaves the server and the feed behind it. */
    @Test
    public void deletedJourneyLeavesTheFeed() {
        User me = Backend.newUser("阿杰", 1);
        // The logged-in user is the author, which is what lets the detail row offer ivDelete.
        CircleApi.Moment mine = server.journeyTask.addJourney(me, "删掉这条", "北京", "上海", "2026-12-01");
        loginAs(me);
        JourneyActivity feed = launch(JourneyActivity.class);
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        Backend.await("the feed", () -> list.getChildCount() == 1);
        click(list.getChildAt(0));
        JourneyDetailActivity detail = next(JourneyDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        Backend.await("the journey", () -> "[北京-上海]删掉这条".equals(text(rows.getChildAt(0), R.id.tvContent)));
        click(rows.getChildAt(0).findViewById(R.id.ivDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the removal", detail::isFinishing);
        // The moment lookup answers null once the journey is gone from the server.
        assertEquals(null, server.circle.moment(mine.momentId));
        // Counting adapter items means the check passes only once the feed's data, not just its
        // views, has dropped the journey.
        Backend.await("the feed without it", () -> list.getAdapter().getItemCount() == 0);
    }

    /** Notifications (the feed's bell): a like and a comment; clearing removes them and keeps the moments' ones. */
    @Test
    public void clearingJourneyNotificationsKeepsOthers() {
        User author = Backend.newUser("小美", 2);
        CircleApi.Moment journey = server.journeyTask.addJourney(author, "去看海", "北京", "三亚", "2026-12-01");
        User fan = Backend.newUser("阿杰", 1);
        fan.serviceVipId = 1;
        fan.integral = 100;
        loginAs(fan);
        // Opens the detail directly by momentId, skipping the feed.
        JourneyDetailActivity detail = launch(JourneyDetailActivity.class, new Intent().putExtra("momentId", journey.momentId));
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        Backend.await("the journey", () -> "[北京-三亚]去看海".equals(text(rows.getChildAt(0), R.id.tvContent)));
        click(rows.getChildAt(0).findViewById(R.id.likeContainer));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the like", () -> "1".equals(text(rows.getChildAt(0), R.id.tvPraiseNum)));
        // llComment is the detail screen's own comment entry rather than the row's icon used in
        // the feed test.
        click(detail.findViewById(R.id.llComment));
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.content)).setText("带上我");
        click(comment.findViewById(R.id.commit));
        Backend.await("the comment", () -> rows.getChildCount() == 2);
        // An ordinary moment plus a notice of another type give the clear something that must
        // survive.
        server.circle.add(author, "一条动态", "key");
        server.data.notify(author.userId, fan, 1, 2, "{}");   // a moment's comment notice

        // Switching to the author, who is the one notified of the fan's like and comment.
        loginAs(author);
        JourneyActivity feed = launch(JourneyActivity.class);
        click(feed.findViewById(R.id.ivJourneyNotice));
        JourneyNotificationActivity notices = next(JourneyNotificationActivity.class);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        Backend.await("the notifications", () -> list.getChildCount() == 2);
        // Newest first: the comment is at 0 and the earlier like at 1.
        assertTrue(text(list.getChildAt(0), R.id.tvContent).endsWith("评论了: 带上我"));
        assertTrue(text(list.getChildAt(1), R.id.tvContent).contains("点赞了"));
        assertEquals("阿杰", text(list.getChildAt(1), R.id.tvName));

        click(notices.findViewById(R.id.tvClear));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the notifications cleared", () -> list.getAdapter().getItemCount() == 0);
        // Only the moment's notice, of type 1, is left on the server, so the clear touched journey
        // notices alone.
        assertEquals(1, server.data.notifications.size());
        assertEquals(1, server.data.notifications.get(0).type);
        // A fresh launch shows that the empty state comes from the server and not just from the
        // old adapter.
        JourneyNotificationActivity again = launch(JourneyNotificationActivity.class);
        Backend.await("the empty list", () -> findText(again.findViewById(R.id.stateLayout), "暂无数据").getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // ---- helpers ----

}
