package com.lorvoro.social.ui.user;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lorvoro.social.R;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.testing.Screens;
import com.lorvoro.social.ui.user.widgets.UserGrowthInfoDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Data;
import backend.User;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The user screens: editing the profile, a friend request with a gift, picking ten users for a
 * heartbeat request, and the growth screens; the backend stand-in answers over loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserTest {

    private BackendServer server;

    /** Tests so far: each starts its clock later, past the double-tap guard's last tap. */
    private static int tests;

    @Before
    public void setUp() {
        // The counter is static, so it grows across the class's tests: the first idles 1 second,
        // the third 3 seconds.
        ShadowLooper.idleMainLooper(++tests, TimeUnit.SECONDS);
        server = Backend.startWithConfig();
    }

    @After
    public void noPaymentApp() {
        // Clears any payment app set by a test, so the next test again finds none.
        PayTask.setPaymentApp(null);
    }

    /** Logs a new user in on the stand-in and in the app, as a finished login leaves them. */
    private User signIn(String nickname, int sex) {
        User user = Backend.newUser(nickname, sex);
        loginAs(user);
        return user;
    }

    /** Makes the user a VIP, on the stand-in and in the app (a VIP passes the VIP gates). */
    private static void makeVip(User user) {
        user.serviceVipId = 1;
        UserManager.instance().updateUser(new Gson().fromJson(BackendServer.GSON.toJson(user), LoggedInUser.class));
    }

    /**
     * A screen to start the user screens from. (The main screen can't host them here: its bottom
     * tabs animate by posting to the main looper with no delay, which never goes idle under
     * Robolectric's paused clock.)
     */
    private static Activity startApp() {
        // setup() takes the host through create, start and resume, so it can start other screens.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Starts the Activity the app asked for last. */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null Intent means the last action started nothing, and the message says so instead of
        // a NullPointerException.
        assertNotNull("no screen was started", intent);
        return launch(intent);
    }

    private static Activity launch(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Lets queued backend answers land before the caller looks at the screen.
        Backend.settle();
        return activity;
    }

    /** Taps the shown VIP card, then the payment way at the index in the menu that opens. */
    private static void buyShownCard(Activity host, int way) {
        ViewPager cards = host.findViewById(R.id.viewPager);
        // The pager's child 0 is taken as the shown card.
        cards.getChildAt(0).performClick();
        Backend.settle();
        // The payment ways open in a dialog list that has no row views until it is measured and
        // laid out; the tests use way 0 and way 1.
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        menu.findViewHolderForAdapterPosition(way).itemView.performClick();
    }

    @Test
    public void vipOrderStaysUnpaidWithoutAPaymentApp() throws Exception {
        User me = signIn("阿买", 1);
        // joinVipMember asks to start the VIP screen from the bare host, and next() builds it.
        PageGuider.joinVipMember(startApp());
        Activity vip = next();
        Backend.settle();

        // no WeChat on this device: no order either
        buyShownCard(vip, 1);
        // Way 1 is refused on the device with a toast before any order is made.
        Backend.await("the refusal", () -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Either there are no orders at all or none belong to this user.
        assertTrue(server.wallet.orders.isEmpty() || server.wallet.orders.values().stream().noneMatch(o -> o.userId.equals(me.userId)));

        // no Alipay app: the order is made and stays unpaid
        buyShownCard(vip, 0);
        // Way 0 goes on to make an order; the toast shows the code PayTask answered with no
        // payment app set.
        Backend.await("Alipay's answer", () -> "6001".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one order of this user has status 1: it was made but never paid.
        assertEquals(1, server.wallet.orders.values().stream().filter(o -> o.userId.equals(me.userId) && o.status == 1).count());
        assertEquals(0, me.serviceVipId);
        // No VIP was granted, and the VIP screen stays open.
        assertFalse(vip.isFinishing());
    }

    @Test
    public void paidVipOrderMakesTheUserVip() throws Exception {
        User me = signIn("阿付", 1);
        // the test is the payment app: it pays the order on the server and answers "paid"
        PayTask.setPaymentApp(orderInfo -> {
            // The order id is the value of out_trade_no up to the first &: "out_trade_no=A1&x=y"
            // gives "A1". With no & in the string, substring throws.
            String orderId = orderInfo.substring("out_trade_no=".length(), orderInfo.indexOf('&'));
            server.wallet.markPaid(orderId);
            return "9000";
        });
        PageGuider.joinVipMember(startApp());
        Activity vip = next();
        Backend.settle();
        buyShownCard(vip, 0);
        Backend.awaitTicking("the success", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(me.serviceVipId > 0);
        assertTrue(vip.isFinishing());
        // Paying closes the VIP screen and starts SuggestFollowActivity.
        assertEquals(SuggestFollowActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editedProfileIsSavedAndShownAgain() throws Exception {
        User me = signIn("阿明", 1);
        Activity main = startApp();
        PageGuider.toEditProfile(main);
        Activity profile = next();
        // The editor's nickname field is filled once the profile loads.
        Backend.await("the profile", () -> "阿明".equals(text(profile, R.id.tvNickName)));

        profile.findViewById(R.id.llNickname).performClick();
        // Tapping the nickname row opens a text editor screen.
        Activity editor = next();
        ((EditText) editor.findViewById(R.id.et_content)).setText("阿亮");
        editor.findViewById(R.id.tvSubmit).performClick();
        // Submitting closes the editor at once, and the profile shows the new nickname before any
        // save.
        assertTrue(editor.isFinishing());
        assertEquals("阿亮", text(profile, R.id.tvNickName));

        profile.findViewById(R.id.tvSave).performClick();
        Backend.await("the save", profile::isFinishing);
        assertEquals("阿亮", me.nickname);

        PageGuider.toEditProfile(main);
        Activity again = next();
        Backend.await("the saved profile", () -> "阿亮".equals(text(again, R.id.tvNickName)));
    }

    @Test
    public void friendRequestWithGiftReachesTheOtherUser() throws Exception {
        User me = signIn("阿强", 1);
        me.integral = 100;
        // The VIP gate must pass; the balance of 100 shows on the page as 100钻石.
        makeVip(me);
        User her = Backend.newUser("小美", 2);
        PageGuider.addFriend(startApp(), her.userId);
        Activity validate = next();
        // The scroll view becomes visible once the balance has loaded.
        Backend.await("the balance", () -> validate.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals("100钻石", text(validate, R.id.tvIntegral));

        // The gift count starts at 1, so two increases make 3.
        validate.findViewById(R.id.ivIncrease).performClick();
        validate.findViewById(R.id.ivIncrease).performClick();
        assertEquals("3", text(validate, R.id.tvGiftCount));
        ((EditText) validate.findViewById(R.id.etContent)).setText("你好");
        validate.findViewById(R.id.tvSend).performClick();
        Backend.await("the request", validate::isFinishing);

        List<Data.FriendRequest> requests = server.data.requestsTo(her.userId);
        assertEquals(1, requests.size());
        assertEquals(me.userId, requests.get(0).fromId);
        assertEquals("你好", requests.get(0).applyDesc);
        assertEquals(3, requests.get(0).giftCount);
        // three roses of 1 diamond
        assertEquals(97, me.integral);

        // the request's notice reaches her: her contacts' new-friends badge shows it
        Screens.loginAndConnect(her);
        // The receiver is logged in and connected, and her messages tab has index 3. Page 1 of its
        // pager holds the contacts list.
        View messages = Screens.tab(Screens.fromSplash(), 3);
        ((ViewPager) messages.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        ListView contacts = messages.findViewById(R.id.listView);
        // The first row is built straight from the adapter with getView, without waiting for the
        // ListView's layout; its badge counts the one request.
        Backend.awaitTicking("the badge", () -> contacts.getAdapter() != null
                && "1".equals(text(contacts.getAdapter().getView(0, null, contacts), R.id.tvContactRequestCount)));
    }

    @Test
    public void friendRequestBeyondTheBalanceIsRefused() throws Exception {
        User me = signIn("阿穷", 1);
        makeVip(me);
        User her = Backend.newUser("小丽", 2);
        PageGuider.addFriend(startApp(), her.userId);
        Activity validate = next();
        Backend.await("the balance", () -> validate.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        // Sends with the starting gift and an empty text from a balance of 0.
        validate.findViewById(R.id.tvSend).performClick();
        Backend.await("the refusal", () -> "钻石余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(validate.isFinishing());
        assertTrue(server.data.requestsTo(her.userId).isEmpty());
        // Nothing was taken, and no request was stored.
        assertEquals(0, me.integral);
    }

    @Test
    public void heartbeatSendsRequestsToTheTenPickedUsers() throws Exception {
        User me = signIn("阿杰", 1);
        me.integral = 100;
        // Eleven candidates with avatars, one more than the ten picks; the pager is awaited until
        // at least ten are there.
        for (int i = 0; i < 11; i++) Backend.newUser("佳人" + i, 2).avatar = "avatar" + i + ".png";
        SuggestFollowActivity.start(startApp());
        Activity suggest = next();
        ViewPager pager = suggest.findViewById(R.id.viewpager);
        Backend.await("the recommended users", () -> pager.getAdapter().getCount() >= 10);

        for (int i = 0; i < 10; i++) {
            // Each pick is made on the page just selected; after the first the counter reads 1/10,
            // after the ninth 9/10.
            pager.setCurrentItem(i, false);
            suggest.findViewById(R.id.tvFollow).performClick();
            // The tenth pick is not checked on the counter, because it finishes the screen and
            // starts the heartbeat screen.
            if (i < 9) assertEquals((i + 1) + "/10", text(suggest, R.id.tvFollowNum));
        }
        assertTrue(suggest.isFinishing());
        Activity heartBeat = next();
        // The heartbeat list holds the ten picked users.
        assertEquals(10, ((RecyclerView) heartBeat.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        heartBeat.findViewById(R.id.tvFriendApply).performClick();
        Backend.await("the requests", heartBeat::isFinishing);
        int sent = 0;
        // Counts this user's requests that carry isRank 1; all ten must be there.
        for (Data.FriendRequest request : server.data.friendRequests) {
            if (request.fromId.equals(me.userId) && request.isRank == 1) sent++;
        }
        // The balance falls from 100 to 50 for the ten requests together.
        assertEquals(10, sent);
        // recommendGiftIntegral of the settings
        assertEquals(50, me.integral);
    }

    @Test
    public void ownGrowthShowsThePaidLevel() throws Exception {
        User me = signIn("阿富", 1);
        // Records 150 paid for the user, from which the growth screen shows its level.
        server.user.paid(me, 150);
        UserGrowthInstructionActivity.start(startApp());
        Activity growth = next();
        Backend.await("the growth", () -> "Lv2".equals(text(growth, R.id.tvLevel)));
        // 150 paid shows as 150.00; the gap to the next level is 300 - 150 = 150.00.
        assertEquals("150.00钻石", text(growth, R.id.tvScore));
        // 300 for the next level
        assertEquals("150.00", text(growth, R.id.tvUpgradeScore));
        assertEquals("骑士", text(growth, R.id.tvLevelName));
    }

    @Test
    public void otherUsersGrowthShowsTheirShare() throws Exception {
        signIn("阿看", 1);
        User low = Backend.newUser("小低", 2);
        // A second user, whose charm is below the viewed user's.
        low.charm = "-1";
        User her = Backend.newUser("小高", 2);
        her.charm = "500";
        her.charmLevel = 2;
        UserBean bean = new Gson().fromJson(BackendServer.GSON.toJson(server.data.profile(her, null)), UserBean.class);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserGrowthInfoDialog dialog = UserGrowthInfoDialog.newInstance(bean);
        // showNow adds the dialog at once, so its views can be read right after.
        dialog.showNow(host.getSupportFragmentManager(), null);
        View view = dialog.getDialog().findViewById(R.id.tvCharmName);
        Backend.await("the growth", () -> ((TextView) view).getText().toString().endsWith("女神"));
        assertEquals("她的当前等级: 女神", ((TextView) view).getText().toString());
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.tvOverRate)).getText().toString().startsWith("(超越了当前"));
        // A charm of 500 falls in the 100-1000 band named on this line.
        assertEquals("100-1000分: 女神", ((TextView) dialog.getDialog().findViewById(R.id.tvLevel2)).getText().toString());
    }
}
