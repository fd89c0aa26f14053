/*
 * Exercises the party screens end to end: publishing, applying, review, leaving, signing in and
 * out, editing, inviting and cancelling, each against a BackendServer seeded for that test. The
 * file defines its own click, launch and next. click moves the shadow clock a second ahead and
 * runs the app's loop; launch builds an activity from an Intent; next drains the queue of started
 * activities until an Intent for the wanted class appears, holding it in the shared pending field
 * between polls. Dates are made relative to now by in() and formatted with DATE, the same pattern
 * the server's fields are compared against. Waits go through Backend.awaitTicking, which advances
 * the app while polling.
 */
package com.lorvoro.social.ui.party;

import static com.lorvoro.social.testing.Screens.fromSplash;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.contrarywind.view.WheelView;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.im.messages.InviteToPartyMessage;
import com.lorvoro.social.run.LaunchApp;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.tools.map.AddressSelectActivity;
import com.lorvoro.social.ui.party.bean.PartyBean;
import com.lorvoro.social.ui.club.InviteFriendActivity;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.home.home3.SetPresentCountActivity;
import com.lorvoro.social.widgets.TimePickerView;
import com.lorvoro.social.widgets.bottomtab.BottomTabGroup;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import backend.BackendServer;
import backend.PartyApi;
import backend.User;

/** The party jobs, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PartyTest {

    /**
     * Keeps seconds in the pattern, which is why in() and the publish test zero the seconds before
     * formatting.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private BackendServer server;

    @Before
    public void setUp() {
        // Started fresh for each test and kept for seeding and for reading back parties, reports
        // and integral.
        server = Backend.startWithSettings();
        // Granted up front so location and storage permission checks pass without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        UserManager.instance().logout();
    }

    /**
     * Publish, from the discover tab: subject, dates, place (AMap's answer to the search), award,
     * invite count and introduction; the party shows in both lists, and its award is held.
     */
    @Test
    public void publishFromTheDiscoverTab() throws Exception {
        User owner = Backend.newUser("阿杰", 1);
        owner.serviceVipId = 1;
        owner.integral = 100;
        // Logging in before fromSplash lets the splash lead straight to MainActivity.
        UserManager.instance().login(Backend.login(owner));
        MainActivity main = fromSplash();
        ((BottomTabGroup) main.findViewById(R.id.bottomTabGroup)).getTabAt(1).performClick();
        // Runs the app's pending work so the home2 fragment has a view before it is looked up.
        LaunchApp.run(500);
        click(main.getSupportFragmentManager().findFragmentByTag("home2").getView().findViewById(R.id.tvParty));
        PartyActivity parties = next(PartyActivity.class);

        click(parties.findViewById(R.id.tvPublishParty));
        StartPartyActivity start = next(StartPartyActivity.class);
        click(start.findViewById(R.id.llPublishParty));
        EditPartySubjectActivity subject = next(EditPartySubjectActivity.class);
        ((EditText) subject.findViewById(R.id.etPartySubject)).setText("周末烧烤");
        click(subject.findViewById(R.id.tvSave));
        // Three days ahead at 18:00:00, with seconds zeroed so the formatted end date can be
        // compared exactly.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        day.set(Calendar.HOUR_OF_DAY, 18);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        pickDate(start, R.id.llPartyStartDate, day);
        // Same day at 21:00:00; the assertion on endDate later formats this very Calendar.
        day.set(Calendar.HOUR_OF_DAY, 21);
        pickDate(start, R.id.llPartyEndDate, day);
        click(start.findViewById(R.id.llChooseAddress));
        AddressSelectActivity address = next(AddressSelectActivity.class);
        PoiItem poi = new PoiItem("p1", new LatLonPoint(31.23, 121.47), "江边烧烤", "滨江大道1号");
        poi.setCityName("上海");
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(poi);
        // Hands the address screen a one-POI result as its search callback would receive it; 1000
        // is AMap's success code.
        address.onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 1, 1, pois), 1000);
        RecyclerView found = address.findViewById(R.id.recyclerView);
        Backend.awaitTicking("the place", () -> found.getChildCount() == 1);
        click(found.getChildAt(0));
        // The place reads city·name, built from the POI's city name and title.
        assertEquals("上海·江边烧烤", text(start, R.id.tvAddress));
        click(start.findViewById(R.id.llActivityAward));
        SetPresentCountActivity award = next(SetPresentCountActivity.class);
        RecyclerView cells = award.findViewById(R.id.recyclerView);
        // Picks the first award cell; the 80 left of 100 asserted below shows 20 is held.
        click(cells.findViewHolderForAdapterPosition(0).itemView);
        click(award.findViewById(R.id.tvSave));
        // One tap on the increase button gives the inviteCount of 2 asserted below and the (限2人)
        // suffix in the lists.
        click(start.findViewById(R.id.ivIncreaseInvite));
        ((EditText) start.findViewById(R.id.edtIntroContent)).setText("自带食材");
        // 自带食材 is four characters, so the counter reads 4.
        assertEquals("4", text(start, R.id.tvHaveInputWords));
        click(start.findViewById(R.id.btPublishParty));
        Backend.awaitTicking("the party published", start::isFinishing);

        // The party's id is assigned by the server, so it is found by owner instead.
        PartyApi.Party party = server.party.parties.values().stream().filter(p -> p.userId.equals(owner.userId)).findFirst().get();
        assertEquals(DATE.format(day.getTime()), party.endDate);
        assertEquals("31.23", party.latitude);
        assertEquals(2, party.inviteCount);
        assertEquals(80, owner.integral);
        // Both pager pages, 0 and 1, must show the new party on top with the status 报名人员.
        for (int page = 0; page < 2; page++) {
            RecyclerView list = list(parties, page);
            Backend.awaitTicking("the party on top of list " + page, () -> list.getChildCount() > 0
                    && "周末烧烤（限2人）".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_subject)).getText().toString()));
            assertEquals("报名人员", ((TextView) list.getChildAt(0).findViewById(R.id.tv_party_status)).getText().toString());
        }
    }

    /** Apply: another user chooses to come 15 minutes early; the application waits for review. */
    @Test
    public void applyWithAnArrivalTime() throws Exception {
        User owner = Backend.newUser("发起人", 2);
        // Another user's party from three to four days ahead, so the logged-in guest sees 报名.
        String id = server.party.addParty(owner, "读书会", in(Calendar.DATE, 3), in(Calendar.DATE, 4), "31.23", "121.47");
        User guest = Backend.newUser("小雨", 1);
        guest.serviceVipId = 1;
        UserManager.instance().login(Backend.login(guest));
        PartyDetailActivity detail = detail(id);
        assertEquals("报名", text(detail, R.id.tvApplyJoinIn));
        click(detail.findViewById(R.id.tvApplyJoinIn));
        ConfirmApplyInfoActivity confirm = next(ConfirmApplyInfoActivity.class);
        click(confirm.findViewById(R.id.llSelectArriveTime));
        // Wheel item 0 is chosen; the assertion below shows it means 15 minutes before the start.
        pickFromWheel(0);
        click(confirm.findViewById(R.id.tvConfirmJoin));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.awaitTicking("the application", confirm::isFinishing);

        PartyApi.Report report = server.party.parties.get(id).reports.get(guest.userId);
        // Status 1 goes with the 待审核 state checked below.
        assertEquals(1, report.status);
        long start = DATE.parse(server.party.parties.get(id).startDate).getTime();
        // 15 * 60 * 1000 ms is fifteen minutes, so a start of 18:00:00 gives an arriveTime of
        // 17:45:00.
        assertEquals(DATE.format(new Date(start - 15 * 60 * 1000)), report.arriveTime);
        Backend.awaitTicking("the state", () -> "待审核".equals(text(detail, R.id.tvPartyStatus)));
    }

    /** Review: the publisher agrees to an application, then confirms the member's presence. */
    @Test
    public void reviewAndConfirmPresence() {
        User owner = Backend.newUser("发起人", 2);
        String id = server.party.addParty(owner, "读书会", in(Calendar.DATE, 3), in(Calendar.DATE, 4), "31.23", "121.47");
        User guest = Backend.newUser("小雨", 1);
        guest.serviceVipId = 1;
        // Seeds a status 1 application directly instead of going through the apply screens.
        PartyApi.Report report = server.party.addApplication(id, guest, 1);
        UserManager.instance().login(Backend.login(owner));
        PartyDetailActivity detail = detail(id);
        assertEquals("查看报名人员", text(detail, R.id.tvApplyJoinIn));
        click(detail.findViewById(R.id.tvApplyJoinIn));
        ApplyMemberActivity members = next(ApplyMemberActivity.class);
        // The rows show the detail's reports at once; the screen's own load, answered after a tap,
        // would bring back the state before it.
        Object fromDetail = ((PartyBean) members.getIntent().getSerializableExtra("partyBean")).reports;
        // A reference check: the wait ends once getReports returns a list object other than the
        // one the intent carried.
        Backend.awaitTicking("the members loaded", () -> members.getReports() != fromDetail);
        RecyclerView review = list(members, 0);
        Backend.awaitTicking("the application", () -> review.getChildCount() == 1);
        assertEquals("小雨", ((TextView) review.getChildAt(0).findViewById(R.id.tvNickname)).getText().toString());
        click(review.getChildAt(0).findViewById(R.id.tvAgree));
        // Agreeing takes the row off the review page, and the server marks the report with status
        // 2.
        Backend.awaitTicking("the review done", () -> review.getChildCount() == 0);
        assertEquals(2, report.status);

        // Page 1 lists the accepted members, each with a presence state.
        RecyclerView taken = list(members, 1);
        Backend.awaitTicking("the member", () -> taken.getChildCount() == 1);
        assertEquals("未签到", ((TextView) taken.getChildAt(0).findViewById(R.id.tvState)).getText().toString());
        click(taken.getChildAt(0).findViewById(R.id.tvConfirmPresence));
        Backend.awaitTicking("the presence confirmed",
                () -> "已确认到场".equals(((TextView) taken.getChildAt(0).findViewById(R.id.tvState)).getText().toString()));
        // The owner's confirmation is recorded in starterConfirm, separate from the member's
        // reportConfirm.
        assertEquals(1, report.starterConfirm);
    }

    /** Leave: an agreed member cancels their part in the party. */
    @Test
    public void leave() {
        User owner = Backend.newUser("发起人", 2);
        String id = server.party.addParty(owner, "读书会", in(Calendar.DATE, 3), in(Calendar.DATE, 4), "31.23", "121.47");
        User guest = Backend.newUser("小雨", 1);
        guest.serviceVipId = 1;
        // Seeded with status 2, which the detail shows as 报名已通过.
        server.party.addApplication(id, guest, 2);
        UserManager.instance().login(Backend.login(guest));
        PartyDetailActivity detail = detail(id);
        assertEquals("报名已通过", text(detail, R.id.tvPartyStatus));
        // For an accepted member, item 0 of the 更多 wheel leaves the party and closes the detail.
        more(detail, 0);
        Backend.awaitTicking("left", detail::isFinishing);
        // Leaving removes the guest's report entirely rather than changing its status.
        assertFalse(server.party.parties.get(id).reports.containsKey(guest.userId));
    }

    /** Sign in: an agreed member, ten minutes before the start, signs in on time. */
    @Test
    public void signIn() {
        User owner = Backend.newUser("发起人", 2);
        // Starts in ten minutes and ends in three hours, which makes the member's button read 签到.
        String id = server.party.addParty(owner, "读书会", in(Calendar.MINUTE, 10), in(Calendar.HOUR, 3), "31.23", "121.47");
        User guest = Backend.newUser("小雨", 1);
        guest.serviceVipId = 1;
        PartyApi.Report report = server.party.addApplication(id, guest, 2);
        UserManager.instance().login(Backend.login(guest));
        PartyDetailActivity detail = detail(id);
        assertEquals("签到", text(detail, R.id.tvApplyJoinIn));
        click(detail.findViewById(R.id.tvApplyJoinIn));
        // Waits for a showing dialog that has tvPositive, since an earlier dialog could still be
        // the latest one.
        Backend.awaitTicking("the signed-in dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive) != null);
        // The server has set reportConfirm to 1 before the dialog is dismissed.
        assertEquals(1, report.reportConfirm);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.awaitTicking("the state", () -> "已签到".equals(text(detail, R.id.tvPartyStatus)));
    }

    /** Sign out: at the end, a member who signed in is offered to sign out, which needs the position. */
    @Test
    public void signOut() {
        User owner = Backend.newUser("发起人", 2);
        // Started three hours ago and ends in five minutes, which makes the button read 签退.
        String id = server.party.addParty(owner, "读书会", in(Calendar.HOUR, -3), in(Calendar.MINUTE, 5), "31.23", "121.47");
        User guest = Backend.newUser("小雨", 1);
        guest.serviceVipId = 1;
        PartyApi.Report report = server.party.addApplication(id, guest, 2);
        // Setting reportConfirm to 2 directly gives the signed-in member that the detail shows as
        // 已迟到.
        report.reportConfirm = 2;
        UserManager.instance().login(Backend.login(guest));
        PartyDetailActivity detail = detail(id);
        assertEquals("签退", text(detail, R.id.tvApplyJoinIn));
        assertEquals("已迟到", text(detail, R.id.tvPartyStatus));
        click(detail.findViewById(R.id.tvApplyJoinIn));
        // No position can be had here (AMap's location needs its servers or a GPS fix): the app keeps
        // the member from signing out without one.
        assertEquals("未获取到信息，请稍后返回再试", ShadowToast.getTextOfLatestToast());
        // Running the app another second gives any late callback the chance to sign out before
        // signedOut is checked.
        LaunchApp.run(1000);
        assertFalse(report.signedOut);
    }

    /**
     * Edit keeps the dates and the place; the publisher invites a friend (an IM message), then
     * cancels and gets the held award back.
     */
    @Test
    public void editThenCancel() {
        User owner = Backend.newUser("发起人", 2);
        // Kept to prove the edit sends back the same dates.
        String start = in(Calendar.DATE, 3), end = in(Calendar.DATE, 4);
        String id = server.party.addParty(owner, "读书会", start, end, "31.23", "121.47");
        // Set after addParty; cancelling later brings it to 60.
        owner.integral = 10;
        User friend = Backend.newUser("老友", 1);
        // Without a friendship the invite list would be empty.
        server.data.makeFriends(owner.userId, friend.userId);
        UserManager.instance().login(Backend.login(owner));
        // The invitation goes out as an IM message, so the IM client must be connected as the
        // owner first.
        Backend.awaitTicking("the IM connection", () -> owner.userId.equals(RongIMClient.getInstance().getCurrentUserId()));
        PartyDetailActivity detail = detail(id);
        // For the owner, item 1 of the 更多 wheel opens the party in StartPartyActivity for editing.
        more(detail, 1);
        StartPartyActivity edit = next(StartPartyActivity.class);
        // The 6 asserted below after one tap means the edit screen loaded the party's current
        // invite count.
        click(edit.findViewById(R.id.ivIncreaseInvite));
        click(edit.findViewById(R.id.btPublishParty));
        Backend.awaitTicking("the party updated", edit::isFinishing);
        PartyApi.Party party = server.party.parties.get(id);
        assertEquals(6, party.inviteCount);
        assertEquals(start, party.startDate);
        assertEquals(end, party.endDate);
        assertEquals("31.23", party.latitude);
        assertEquals("121.47", party.longitude);

        more(detail, 2);
        InviteFriendActivity invite = next(InviteFriendActivity.class);
        ListView friends = invite.findViewById(R.id.listView);
        Backend.awaitTicking("the friends", () -> friends.getAdapter().getCount() == 1);
        // Builds row 0's view from the adapter and taps its container to select the friend.
        click(friends.getAdapter().getView(0, null, friends).findViewById(R.id.llUserContainer));
        click(invite.findViewById(R.id.tvInvite));
        Backend.awaitTicking("the invitation", () -> !RongIMClient.getInstance().getStoredMessages(Conversation.ConversationType.PRIVATE, friend.userId).isEmpty());
        InviteToPartyMessage sent = (InviteToPartyMessage) RongIMClient.getInstance()
                .getStoredMessages(Conversation.ConversationType.PRIVATE, friend.userId).get(0).getContent();
        // The message carries the party's id as activityId.
        assertEquals(id, sent.activityId);

        // For the owner, item 0 cancels the party.
        more(detail, 0);
        Backend.awaitTicking("the party cancelled", detail::isFinishing);
        // Status 4 follows the cancellation, and the owner's integral goes from 10 to 60.
        assertEquals(4, party.status);
        assertEquals(60, owner.integral);
    }

    // ---- helpers ----

    private static String in(int field, int amount) {
        // Now plus amount of field, seconds zeroed and formatted; at 14:03:27, in(Calendar.MINUTE,
        // 10) gives 14:13:00 of that day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        calendar.set(Calendar.SECOND, 0);
        return DATE.format(calendar.getTime());
    }

    private static PartyDetailActivity detail(String activityId) {
        // The detail counts as loaded once tvSubject has text from the server.
        PartyDetailActivity detail = launch(PartyDetailActivity.class, new Intent().putExtra("activityId", activityId));
        Backend.awaitTicking("the detail", () -> ((TextView) detail.findViewById(R.id.tvSubject)).length() > 0);
        return detail;
    }

    /** The title bar's "更多", then the item of its wheel. */
    private static void more(PartyDetailActivity detail, int item) {
        // The 更多 button is taken to be the title bar's last child.
        ViewGroup titleBar = detail.findViewById(R.id.titleBar);
        click(titleBar.getChildAt(titleBar.getChildCount() - 1));
        pickFromWheel(item);
    }

    private static void pickFromWheel(int item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelView)).setCurrentItem(item);
        click(dialog.findViewById(R.id.tvActionButton));
    }

    /** Opens the row's date dialog, turns the wheels to the date and confirms. */
    private static void pickDate(Activity activity, int row, Calendar date) {
        click(activity.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePickerView) dialog.findViewById(R.id.pickerView)).setDate(date);
        click(dialog.findViewById(R.id.txtComplete));
    }

    /** The list of the pager's page. */
    private static RecyclerView list(FragmentActivity activity, int page) {
        // Fragments are taken in the manager's order, which the callers treat as the pager's page
        // order.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        View view = fragment.getView();
        RecyclerView list = view.findViewById(R.id.rvParty);
        // Falls back to recyclerView on screens whose list has no rvParty id.
        return list != null ? list : view.findViewById(R.id.recyclerView);
    }

    /** A tap, a second after the last one (the app ignores taps closer than half a second). */
    private static void click(View view) {
        // Moving the clock a second ahead makes every tap count as a new one, and 200 ms of
        // running lets its handlers finish.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        LaunchApp.run(200);
    }

    private static <A extends Activity> A launch(Class<A> cls, Intent intent) {
        // setClass fills in the component, so both a fresh Intent and one captured from
        // startActivity work; setup takes the activity to resumed.
        A activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        LaunchApp.run(200);
        return activity;
    }

    /**
     * An Intent found by started() but not yet launched, kept across polls.
     */
    private Intent pending;

    private boolean started(Class<? extends Activity> cls) {
        // Takes from the queue only when nothing is pending; intents for other classes are dropped
        // as the loop passes them.
        if (pending == null) pending = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (pending != null && !cls.getName().equals(pending.getComponent().getClassName())) {
            pending = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return pending != null;
    }

    /** The next screen of the class the app started; launched as the system would. */
    private <A extends Activity> A next(Class<A> cls) {
        Backend.awaitTicking(cls.getSimpleName(), () -> started(cls));
        // Clearing pending right after taking it means the next call starts from the queue again.
        Intent intent = pending;
        pending = null;
        assertNotNull(intent);
        return launch(cls, intent);
    }
}
