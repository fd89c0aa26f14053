/*
 * Robolectric tests of the club screens, run against a BackendServer started before each test.
 * Each test creates users with Backend.newUser, logs one in and launches a screen. It waits with
 * Backend.await for the asynchronous answers, then checks both what the screens show and the
 * server's own records, such as balances and member roles. Screens that the app starts itself are
 * picked up through next, which reads the application's next started intent once into the pending
 * field and launches it. tearDown logs out so that no session carries over into the next test.
 */
package com.lorvoro.social.ui.club;

import static com.lorvoro.social.testing.Screens.click;
import static com.lorvoro.social.testing.Screens.launch;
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.ui.home.home3.SetPresentCountActivity;
import com.lorvoro.social.ui.user.EditUserPropertyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.User;

/** The club jobs, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClubTest {

    /**
     * Lets tests seed clubs and members directly (addClub, addMember) and read roles back with
     * membersWithRole, without going through the screens.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Runs before each test; the tests that seed data through server rely on it being set.
        server = Backend.startWithSettings();
    }

    @After
    public void tearDown() {
        // Without this logout, the user logged in by loginAs would still be logged in when the
        // next test starts.
        UserManager.instance().logout();
    }

    /**
     * Create: a male VIP pays 100 diamonds; too few are refused, then the club is created (preset
     * avatar, name, introduction, daily amount, time) and the newest clubs list shows it.
     */
    @Test
    public void createClub() {
        // A male owner with serviceVipId 1 and only 50 diamonds, so the first create attempt must
        // fail on the 100-diamond fee.
        User owner = Backend.newUser("阿杰", 1);
        owner.serviceVipId = 1;
        owner.integral = 50;
        loginAs(owner);
        CreateClubActivity create = launch(CreateClubActivity.class, new Intent());
        // Before any pick the daily amount reads 5 diamonds per member; picking the second cell
        // later changes it to 10.
        assertEquals("x5钻石/人", text(create, R.id.tvDailyPresentCount));

        // The avatar picker is a fragment that appears only after this tap, so avatarList looks it
        // up again inside the wait until its five presets are bound.
        click(create.findViewById(R.id.llGroupAvatar));
        Backend.await("the preset avatars", () -> avatarList(create).getAdapter().getItemCount() == 5);
        RecyclerView avatars = avatarList(create);
        // Picking a preset (position 1) must hide the upload hint, which is checked next.
        click(avatars.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(View.GONE, create.findViewById(R.id.tvUploadTips).getVisibility());
        // edit taps the row, fills the EditUserPropertyActivity that opens and submits it back to
        // this screen.
        edit(create, R.id.llClubName, "夜跑社");
        edit(create, R.id.llClubDescription, "每晚八点一起跑步");
        click(create.findViewById(R.id.llDailyPresentCount));
        // The amount picker's intent is taken from the shadow application and driven by hand
        // rather than through next, so that it can be recreated before use.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // recreated once, as by a rotation, before an amount is picked
        SetPresentCountActivity amounts = Robolectric.buildActivity(SetPresentCountActivity.class, picker).setup().recreate().get();
        RecyclerView cells = amounts.findViewById(R.id.recyclerView);
        // Cell 1 must be the 10-diamond amount, as the text checked after saving shows.
        click(cells.findViewHolderForAdapterPosition(1).itemView);
        click(amounts.findViewById(R.id.tvSave));
        // Saving in the recreated picker must still deliver its result to the create screen, which
        // now shows 10.
        assertEquals("x10钻石/人", text(create, R.id.tvDailyPresentCount));
        click(create.findViewById(R.id.llPresentDeliverTime));
        // The time dialog is confirmed with its default, so only the HH:mm shape is checked, not a
        // particular time.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtComplete));
        String time = text(create, R.id.tvPresentDeliverTime);
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));

        click(create.findViewById(R.id.tvCreateClub));
        // With 50 diamonds the create call is refused with the 余额不足 toast, and the screen stays
        // open.
        Backend.await("the refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        // The balance is raised on the server's user object itself; the second tap then succeeds
        // and finishes the screen.
        owner.integral = 150;
        click(create.findViewById(R.id.tvCreateClub));
        Backend.await("the club created", create::isFinishing);
        // 150 minus the 100-diamond fee leaves 50.
        assertEquals(50, owner.integral);

        // Searching by a prefix of the name shows the club was stored with the chosen name and
        // daily amount.
        SearchClubActivity search = launch(SearchClubActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.etContent)).setText("夜跑");
        click(search.findViewById(R.id.ivSearch));
        RecyclerView found = search.findViewById(R.id.recyclerView);
        Backend.await("the new club", () -> found.getChildCount() == 1);
        assertEquals("夜跑社", ((TextView) found.getChildAt(0).findViewById(R.id.tvGroupName)).getText().toString());
        assertEquals("x10钻石", ((TextView) found.getChildAt(0).findViewById(R.id.tvPresentCount)).getText().toString());
    }

    /** Apply and approve: the applicant's request reaches the owner's notifications; granted, they are a member. */
    @Test
    public void applyAndApprove() {
        User owner = Backend.newUser("社长", 2);
        // addClub returns the id that the preview screen takes as its clubId extra.
        String clubId = server.club.addClub(owner, "读书会", "20:30");
        User applicant = Backend.newUser("小雨", 2);
        loginAs(applicant);
        ClubPreviewActivity preview = launch(ClubPreviewActivity.class, new Intent().putExtra("clubId", clubId));
        // The apply button becomes visible only once the club has loaded, so this wait gates the
        // checks on name and owner.
        Backend.await("the club", () -> preview.findViewById(R.id.tvApplyJoinIn).getVisibility() == View.VISIBLE);
        assertEquals("读书会", text(preview, R.id.tvClubName));
        assertEquals("社长", text(preview, R.id.tvNickname));
        click(preview.findViewById(R.id.tvApplyJoinIn));
        // Tapping apply starts JoinClubApplyActivity; next waits for that intent and launches it.
        JoinClubApplyActivity apply = next(JoinClubApplyActivity.class);
        ((EditText) apply.findViewById(R.id.etContent)).setText("我也爱读书");
        click(apply.findViewById(R.id.tvSubmit));
        Backend.await("the request sent", apply::isFinishing);
        // After the request the preview, still open, must switch to the applying state.
        Backend.await("the applying state", () -> preview.findViewById(R.id.tvApplying).getVisibility() == View.VISIBLE);

        // The same server keeps the request, so once the owner is logged in, the owner's
        // notification list shows it.
        loginAs(owner);
        ClubNotificationActivity notifications = launch(ClubNotificationActivity.class, new Intent());
        RecyclerView list = notifications.findViewById(R.id.recyclerView);
        Backend.await("the request", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("我也爱读书", ((TextView) row.findViewById(R.id.tvReason)).getText().toString());
        click(row.findViewById(R.id.tvGrant));
        // Granting marks the row processed; role 3, the one plain members are added with
        // elsewhere, must then list the applicant.
        Backend.await("the request handled", () -> list.getChildAt(0).findViewById(R.id.tvProcessed).getVisibility() == View.VISIBLE);
        assertEquals(applicant.userId, server.club.membersWithRole(clubId, 3).get(0));

        loginAs(applicant);
        ClubPreviewActivity member = launch(ClubPreviewActivity.class, new Intent().putExtra("clubId", clubId));
        // As a member, the same preview now shows the chat entry.
        Backend.await("the member state", () -> member.findViewById(R.id.tvEnterChat).getVisibility() == View.VISIBLE);
    }

    /** A club notification of another kind (neither an application nor an invitation) leaves the others showing. */
    @Test
    public void aNotificationOfAnotherKindLeavesTheListShowing() {
        User owner = Backend.newUser("社长", 2);
        String clubId = server.club.addClub(owner, "读书会", "20:30");
        User applicant = Backend.newUser("小雨", 2);
        // Two notifications for the owner from the applicant: first one whose body is JSON
        // carrying the club and the reason, then one with a plain-text body and a different last
        // code.
        server.data.notify(owner.userId, applicant, 5, 6,
                "{\"clubId\":\"" + clubId + "\",\"clubName\":\"读书会\",\"status\":1,\"content\":\"我也爱读书\"}");
        server.data.notify(owner.userId, applicant, 5, 0, "读书会本周停课");
        loginAs(owner);
        ClubNotificationActivity notifications = launch(ClubNotificationActivity.class, new Intent());
        RecyclerView list = notifications.findViewById(R.id.recyclerView);
        // Both rows must appear, and the application row at position 1 must still show its reason.
        Backend.await("the notifications", () -> list.getChildCount() == 2);
        assertEquals("我也爱读书", ((TextView) list.getChildAt(1).findViewById(R.id.tvReason)).getText().toString());
    }

    /** Secretaries (from the club settings): the owner makes a member secretary, then takes it back. */
    @Test
    public void makeAndCancelSecretary() {
        User owner = Backend.newUser("社长", 2);
        String clubId = server.club.addClub(owner, "读书会", "20:30");
        User member = Backend.newUser("小雨", 2);
        // The club has one role-3 member, so the secretary picker is awaited with exactly one row.
        server.club.addMember(clubId, member, 3);
        loginAs(owner);
        SetSecretaryActivity set = launch(SetSecretaryActivity.class, new Intent().putExtra("clubId", clubId));
        ListView members = set.findViewById(R.id.listView);
        Backend.await("the members", () -> members.getAdapter().getCount() == 1);
        // ListView rows are built through the adapter's getView instead of being read from the
        // laid-out children; tapping the row's container selects that member.
        click(members.getAdapter().getView(0, null, members).findViewById(R.id.llUserContainer));
        click(set.findViewById(R.id.tvConfirm));
        Backend.await("the secretary set", set::isFinishing);
        // Confirming moves the member to role 2, the role the secretary list reads.
        assertEquals(member.userId, server.club.membersWithRole(clubId, 2).get(0));

        SecretaryListActivity secretaries = launch(SecretaryListActivity.class, new Intent().putExtra("clubId", clubId));
        RecyclerView list = secretaries.findViewById(R.id.recyclerView);
        Backend.await("the secretary", () -> list.getChildCount() == 1);
        assertEquals("小雨", ((TextView) list.getChildAt(0).findViewById(R.id.tvNickname)).getText().toString());
        click(list.getChildAt(0).findViewById(R.id.ivRemove));
        // Removal is confirmed in a dialog; tvPositive accepts it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the secretary gone", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.club.membersWithRole(clubId, 2).isEmpty());
        // Taking the post back returns the member to role 3 and keeps them in the club.
        assertEquals(member.userId, server.club.membersWithRole(clubId, 3).get(0));
    }

    /** Remove (from the club settings' grid): a secretary may remove a member but is not offered the owner or another secretary. */
    @Test
    public void removeMember() {
        User owner = Backend.newUser("社长", 2);
        String clubId = server.club.addClub(owner, "读书会", "20:30");
        User secretary = Backend.newUser("秘书", 2);
        User other = Backend.newUser("另一个秘书", 2);
        User member = Backend.newUser("小雨", 2);
        // Two secretaries and one plain member; the secretary who logs in should be offered only
        // the member.
        server.club.addMember(clubId, secretary, 2);
        server.club.addMember(clubId, other, 2);
        server.club.addMember(clubId, member, 3);
        loginAs(secretary);
        // The role extra 2 tells the screen that the viewer is a secretary.
        RemoveClubMemberActivity remove = launch(RemoveClubMemberActivity.class,
                new Intent().putExtra("clubId", clubId).putExtra("role", 2));
        ListView list = remove.findViewById(R.id.listView);
        Backend.await("the members", () -> list.getAdapter().getCount() > 0);
        // The test first waits for any rows, then asserts exactly one, so if the owner or the
        // other secretary were offered, the count would be above 1.
        assertEquals(1, list.getAdapter().getCount());
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.llUserContainer));
        click(remove.findViewById(R.id.tvRemove));
        Backend.await("the member removed", remove::isFinishing);
        // Removing the only role-3 member leaves that role empty on the server.
        assertTrue(server.club.membersWithRole(clubId, 3).isEmpty());
    }

    // ---- helpers ----

    private static RecyclerView avatarList(FragmentActivity activity) {
        // Searches the activity's fragments on each call, because the picker fragment exists only
        // after the avatar row has been tapped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SetClubAvatarFragment) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no avatar picker");
    }

    /** Taps the row, types the text in the editor it opens and confirms. */
    private void edit(Activity activity, int row, String value) {
        click(activity.findViewById(row));
        EditUserPropertyActivity editor = next(EditUserPropertyActivity.class);
        ((EditText) editor.findViewById(R.id.et_content)).setText(value);
        click(editor.findViewById(R.id.tvSubmit));
        // Backend.settle is called before returning, so the next step starts only after this
        // edit's work.
        Backend.settle();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so it is cached here across the polls
     * of started until next consumes it.
     */
    private Intent pending;

    private boolean started(Class<? extends Activity> cls) {
        if (pending == null) pending = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // While a pending intent of another class stays here, started keeps returning false, so
        // such a screen never satisfies the wait.
        return pending != null && cls.getName().equals(pending.getComponent().getClassName());
    }

    /** The next screen the app started, which must be of the class; launched as the system would. */
    private <A extends Activity> A next(Class<A> cls) {
        Backend.await(cls.getSimpleName(), () -> started(cls));
        Intent intent = pending;
        // Clearing pending lets the next call read a fresh intent instead of reusing this one.
        pending = null;
        assertNotNull(intent);
        return launch(cls, intent);
    }

}
