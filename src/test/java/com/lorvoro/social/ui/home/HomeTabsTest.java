/*
 * Robolectric tests of the home tabs, the rank lists, the invites and search. Each seeds users
 * with Backend.newUser, logs one in, then drives screens either from the splash (mainScreen,
 * Screens.fromSplash) or by starting an activity directly with LaunchApp. Asynchronous loads are
 * waited for with awaitTicking, and lists are read back from their laid-out rows, mostly by
 * nickname. Two tests replace a backend endpoint with server.raw to fail or refuse it, and restore
 * it in a finally block so that later loads get the normal answer. Users seeded by one test are
 * seen by the others, so sexes and charm values are chosen to keep each test's expected order
 * intact.
 */
package com.lorvoro.social.ui.home;

import static com.lorvoro.social.testing.Backend.awaitTicking;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import backend.BackendServer;
import backend.User;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.run.LaunchApp;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.testing.Screens;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.home.home2.SearchActivity;
import com.lorvoro.social.ui.invite.InviteRecordActivity;
import com.lorvoro.social.ui.rank.UserRankActivity;
import com.lorvoro.social.widgets.bottomtab.BottomTabGroup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home tabs, reached from the app's start: the video feed, discovery, the contacts and their
 * friend requests; then the rank lists and the invites (their screens have no way in from the start
 * in this build).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabsTest {

    @After
    public void tearDown() {
        // Logs out after each test, so the next test's login starts with no session.
        UserManager.instance().logout();
    }

    private static Activity mainScreen(String nickname, int sex) throws Exception {
        // The fresh user is logged in before the splash runs, so the app starts already logged in.
        UserManager.instance().login(Backend.login(Backend.newUser(nickname, sex)));
        return Screens.fromSplash();
    }

    /** The nicknames the list shows, top to bottom. */
    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only the rows laid out right now (getChildCount) are read, not the whole adapter, so
        // names further down are missing; each row must have tvUsername.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvUsername)).getText().toString());
        }
        return names;
    }

    @Test
    public void discoveryListsTheUsersOfTheOtherGender() throws Exception {
        // Charm is a string; 小丽 with 50 must come before 小芳 with 30, and the male 小强 must not
        // appear for the male viewer.
        Backend.newUser("小芳", 2).charm = "30";
        Backend.newUser("小丽", 2).charm = "50";
        Backend.newUser("小强", 1);
        Activity main = mainScreen("小明", 1);

        BottomTabGroup tabs = main.findViewById(R.id.bottomTabGroup);
        tabs.getTabAt(1).performClick();
        // Called before the lookup, so that the home2 fragment of tab 1 exists when its view is
        // read.
        LaunchApp.run(500);
        View page = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("home2").getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        awaitTicking("the discovery list", () -> list.getChildCount() > 0);
        List<String> names = shown(list);
        // indexOf gives -1 for a missing name, so this also fails when 小芳 is missing: 小丽 at 0 is
        // not below -1.
        assertTrue(names.toString(), names.indexOf("小丽") >= 0 && names.indexOf("小丽") < names.indexOf("小芳"));
        assertEquals(-1, names.indexOf("小强"));
    }

    /** The discover tab's 推荐 (daily picks): the day's picks of the other gender, with the day's tip and no filter. */
    @Test
    public void theDailyPicksListTheDaysUsersOfTheOtherGender() throws Exception {
        // below the rank test's men, above the other tests' women
        Backend.newUser("小美", 2).charm = "888887";
        Activity main = mainScreen("小军", 1);
        View discover = Screens.tab(main, 1);
        // The tip dialog must not be up before 推荐 is opened; dailyTipShown scans every shown
        // dialog for the tip's text.
        assertFalse("the tip shows before 推荐 is shown", dailyTipShown());
        Screens.click(Screens.clickable(Screens.findText(discover, "推荐")));
        // The picks page is the inner ViewPager's fragment at position 1, found by the tag a
        // FragmentPagerAdapter gives its pages: android:switcher:<pager id>:<position>.
        View picks = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("home2")
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
        RecyclerView list = picks.findViewById(R.id.recyclerView);
        awaitTicking("the day's picks", () -> list.getChildCount() > 0);
        // 888887 is above the charm of every woman the other tests add (at most 99990), so 小美 is
        // expected first.
        assertEquals("小美", shown(list).get(0));
        assertEquals(View.GONE, picks.findViewById(R.id.filter).getVisibility());
        assertTrue(dailyTipShown());
    }

    /** Search: a next page that fails to come (no network) comes with the next pull up, the results shown meanwhile. */
    @Test
    public void aSearchPageThatFailedComesWithTheNextPullUp() throws Exception {
        // The server is kept so that the searchUser endpoint can be overridden below.
        BackendServer server = Backend.start();
        // men, so that they stay out of the other tests' lists of women
        for (int i = 1; i <= 21; i++) Backend.newUser("寻人" + i, 1);
        UserManager.instance().login(Backend.login(Backend.newUser("小搜", 1)));
        Activity search = Screens.launch(SearchActivity.class);
        ((EditText) search.findViewById(R.id.etContent)).setText("寻人");
        Screens.click(search.findViewById(R.id.ivSearch));
        RecyclerView list = search.findViewById(R.id.recyclerView);
        awaitTicking("the first page", () -> list.getAdapter().getItemCount() == 20);

        SmartRefreshLayout refresh = search.findViewById(R.id.refreshLayout);
        // The exchange is closed without any response, so the request fails at the network level
        // and the app shows its network-failure toast.
        server.raw("searchUser", (exchange, rest) -> exchange.close());   // no answer while the network is down
        try {
            refresh.autoLoadMore();
            awaitTicking("the failure", () -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restoring the handler in finally breaks the endpoint for this one load only, even if
            // the wait fails.
            server.raw("searchUser", null);
        }
        assertEquals(View.VISIBLE, refresh.getVisibility());   // the first page stays, no error page
        // autoLoadMore is repeated only once the layout is back to RefreshState.None.
        awaitTicking("the footer closed", () -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // 21 items means the failed second page was fetched again and appended after the 20 that
        // were kept.
        awaitTicking("the second page", () -> list.getAdapter().getItemCount() == 21);
    }

    private static boolean dailyTipShown() {
        return ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> Screens.findText(d.getWindow().getDecorView(), "每日推荐：每天为你精选一批优质用户，次日更新") != null);
    }

    /** Starts the screen the app asked for last. */
    private static Activity next() throws Exception {
        // Each call consumes one started intent from the shadow application's queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        return LaunchApp.start(intent);
    }

    @Test
    public void theVideoFeedPagesTheUsersOfTheOtherGenderWithTheirVideos() throws Exception {
        User her = Backend.newUser("小雪", 2);
        // 小雪 has a cover video and the top charm, 99990, ahead of 小云's 99980, so she must be page
        // 0.
        her.charm = "99990";
        her.coverVideo = "video/xiaoxue.mp4";
        Backend.newUser("小云", 2).charm = "99980";
        Activity main = mainScreen("小刚", 1);

        Fragment feed = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("home1");
        ViewPager2 pager = feed.getView().findViewById(R.id.viewPager);
        // Pages are child fragments tagged f plus the item id, here the user's id; the wait needs
        // both the fragment and its view.
        awaitTicking("her video", () -> feed.getChildFragmentManager().findFragmentByTag("f" + her.userId) != null
                && feed.getChildFragmentManager().findFragmentByTag("f" + her.userId).getView() != null);
        assertEquals(0, pager.getCurrentItem());
        View first = feed.getChildFragmentManager().findFragmentByTag("f" + her.userId).getView();
        assertEquals("小雪", text(first, R.id.tvNickname));
        assertEquals(View.VISIBLE, first.findViewById(R.id.homeVideo).getVisibility());
        // With a video the page shows the player and hides the poster; 小云 has no video, so her
        // page must show the poster.
        assertEquals(View.GONE, first.findViewById(R.id.ivPoster).getVisibility());

        pager.setCurrentItem(1, false);
        awaitTicking("the second video", () -> pager.getCurrentItem() == 1 && feed.getChildFragmentManager().getFragments().size() > 1);
        boolean shown = false;
        // The second page is found by its nickname among all child fragments instead of by tag.
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            if (f.getView() != null && "小云".equals(text(f.getView(), R.id.tvNickname))) {
                shown = true;
                assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ivPoster).getVisibility());
            }
        }
        assertTrue(shown);
    }

    @Test
    public void anAcceptedFriendRequestMovesTheUserIntoTheContacts() throws Exception {
        User me = Backend.newUser("小伟", 1);
        me.serviceVipId = 1;
        User her = Backend.newUser("小美", 2);
        // The request from her is seeded on the backend before login, so it is there when the
        // contacts open.
        Backend.start().data.addFriendRequest(her, me, "认识一下");
        UserManager.instance().login(Backend.login(me));
        Activity main = Screens.fromSplash();

        // Tab 3 holds the messages; page 1 of its ViewPager is the contacts list.
        View messages = Screens.tab(main, 3);
        ((ViewPager) messages.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        LaunchApp.run(500);
        ListView contacts = messages.findViewById(R.id.listView);
        // the header row, then no friend yet
        assertEquals(1, contacts.getAdapter().getCount());
        // llItem0 in the header row opens the friend-request screen, which next picks up.
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.llItem0).performClick();
        Activity requests = next();
        RecyclerView list = requests.findViewById(R.id.recyclerView);
        awaitTicking("the request", () -> list.getChildCount() == 1);
        assertEquals("认识一下", text(list.getChildAt(0), R.id.tvDesc));
        list.getChildAt(0).findViewById(R.id.tvAgree).performClick();
        // Agreeing keeps the row but changes its tip to 已同意 and hides the agree button.
        awaitTicking("the agreement", () -> list.getChildCount() == 1 && "已同意".equals(text(list.getChildAt(0), R.id.tvTips)));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvAgree).getVisibility());
        assertTrue(Backend.start().data.areFriends(me.userId, her.userId));

        // The contacts list still on screen must grow to two rows: the header, then 小美.
        awaitTicking("the new contact", () -> contacts.getAdapter().getCount() == 2);
        View row = contacts.getAdapter().getView(1, null, contacts);
        assertEquals("小美", text(row, R.id.tvName));
        // The index letter is X, the first letter of the pinyin of 小 (xiao).
        assertEquals("X", text(row, R.id.tvPinyin));
    }

    @Test
    public void theRankListsOrderTheUsersByCharmAndByMoneyPaid() throws Exception {
        // men, so that they stay out of the other tests' lists of women
        Backend.newUser("魅力二", 1).charm = "888888";
        // 魅力一 at 999999 outranks 魅力二 at 888888; below, 实力一 paid 7000 against 实力二's 5000.
        Backend.newUser("魅力一", 1).charm = "999999";
        Backend.newUser("实力二", 1).payMoney = 5000;
        Backend.newUser("实力一", 1).payMoney = 7000;
        UserManager.instance().login(Backend.login(Backend.newUser("小明", 1)));
        Activity rank = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), UserRankActivity.class));

        ViewPager pager = rank.findViewById(R.id.viewPager);
        RecyclerView charm = ((View) pager.getChildAt(0)).findViewById(R.id.recyclerView);
        awaitTicking("the charm rank", () -> charm.getChildCount() >= 2);
        // Row 0 uses the top-place views (tvNickname1, tvScore1), while the later rows use
        // tvNickname and show their place as #2.
        assertEquals("魅力一", text(charm.getChildAt(0), R.id.tvNickname1));
        assertEquals("999999", text(charm.getChildAt(0), R.id.tvScore1));
        assertEquals("魅力二", text(charm.getChildAt(1), R.id.tvNickname));
        assertEquals("#2", text(charm.getChildAt(1), R.id.tvRank));

        pager.setCurrentItem(1, false);
        // Run after the page change, so the rich page's list exists before it is looked up.
        LaunchApp.run(500);
        RecyclerView rich = ((View) pager.getChildAt(1)).findViewById(R.id.recyclerView);
        awaitTicking("the rich rank", () -> rich.getChildCount() >= 2);
        assertEquals("实力一", text(rich.getChildAt(0), R.id.tvNickname1));
        assertEquals("实力二", text(rich.getChildAt(1), R.id.tvNickname));
    }

    /** A rank page the server refuses ends in the retry notice, whose tap loads the rank. */
    @Test
    public void aRefusedRankPageShowsTheRetryNotice() throws Exception {
        BackendServer server = Backend.start();
        Backend.newUser("魅力三", 1).charm = "777777";
        UserManager.instance().login(Backend.login(Backend.newUser("小明", 1)));
        // A 200 answer whose body carries code 500, so the refusal comes from the body, not from
        // the HTTP status.
        byte[] refusal = "{\"code\":500,\"msg\":\"服务器繁忙\"}".getBytes(StandardCharsets.UTF_8);
        server.raw("getTodayCharmUserList", (exchange, rest) -> {
            exchange.sendResponseHeaders(200, refusal.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(refusal);
            }
        });
        // Declared outside the try, so both stay usable after the handler is restored.
        View page, retry;
        try {
            Activity rank = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), UserRankActivity.class));
            page = (View) ((ViewPager) rank.findViewById(R.id.viewPager)).getChildAt(0);
            retry = Screens.findText(page, "加载失败，点击重试");
            awaitTicking("the retry notice", () -> retry.getVisibility() == View.VISIBLE);
        } finally {
            server.raw("getTodayCharmUserList", null);
        }
        // With the normal handler back, the tap must reload, hide the notice and show at least the
        // one seeded user.
        retry.performClick();
        RecyclerView charm = page.findViewById(R.id.recyclerView);
        awaitTicking("the charm rank", () -> retry.getVisibility() == View.GONE && charm.getChildCount() >= 1);
    }

    @Test
    public void theInvitesShowTheBonusTheInviterAndAPosterWithTheInviteLink() throws Exception {
        BackendServer server = Backend.start();
        User me = Backend.newUser("小东", 1);
        User parent = Backend.newUser("老王", 1);
        User joined = Backend.newUser("小南", 2);
        joined.payMoney = 30;
        // 小南 has logged in and paid 30, while 小北 is only invited.
        server.data.login(joined);
        server.homeTabs.invited(parent, me);
        server.homeTabs.invited(me, joined);
        server.homeTabs.invited(me, Backend.newUser("小北", 2));
        UserManager.instance().login(Backend.login(me));
        Activity invites = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), InviteRecordActivity.class));

        // a tenth (inviteBonusScale) of what the invited users paid
        awaitTicking("the invite bonus", () -> "3.00".equals(text(invites, R.id.tvInviteBonus)));
        ViewPager pager = invites.findViewById(R.id.viewpager);
        RecyclerView invited = ((View) pager.getChildAt(0)).findViewById(R.id.recyclerView);
        // Page 0 lists only 小南 of the two invited users.
        awaitTicking("the invited user", () -> invited.getChildCount() == 1);
        assertEquals("小南", text(invited.getChildAt(0), R.id.tv_name));

        invites.findViewById(R.id.tvMyInviter).performClick();
        assertEquals("老王", text(next(), R.id.tvInviterNickName));

        invites.findViewById(R.id.tvInviteFriend).performClick();
        Activity poster = next();
        View container = poster.findViewById(R.id.rccPosterContainer);
        awaitTicking("the poster", () -> container.getVisibility() == View.VISIBLE);
        // The QR bitmap's pixels are copied into an array and decoded with ZXing to read the link
        // back.
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The link must be the server's base URL plus invite?inviterId= and my id.
        assertEquals(server.url() + "invite?inviterId=" + me.userId, link);

        // no WeChat on this device
        poster.findViewById(R.id.tvShareToWeChat).performClick();
        // Sharing without the app installed ends in the 未安装微信 toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
