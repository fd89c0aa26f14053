package com.lorvoro.social.ui.im;

import static com.lorvoro.social.testing.Screens.find;
import static com.lorvoro.social.testing.Screens.findText;
import static com.lorvoro.social.testing.Screens.fromSplash;
import static com.lorvoro.social.testing.Screens.item;
import static com.lorvoro.social.testing.Screens.loginAndConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvoro.social.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorvoro.social.manager.im.ConversationManager;
import com.lorvoro.social.manager.im.components.QIMLocationPickActivity;
import com.lorvoro.social.manager.im.messages.GiftMessage;
import com.lorvoro.social.manager.im.messages.InviteToClubMessage;
import com.lorvoro.social.manager.im.messages.TestMessage;
import com.lorvoro.social.manager.im.messages.TopicMessage;
import com.lorvoro.social.run.LaunchApp;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.testing.Screens;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.club.ClubPreviewActivity;
import com.lorvoro.social.ui.im.plugins.adventure.AdventureStatusFragment;
import com.lorvoro.social.ui.im.plugins.adventure.AdventureContentPostActivity;
import com.lorvoro.social.ui.im.plugins.adventure.AdventurePostActivity;
import com.lorvoro.social.ui.im.plugins.adventure.AdventureQuestionSelectActivity;
import com.lorvoro.social.manager.im.messages.AdventureEnvelopeMessage;
import backend.ImApi;
import com.lorvoro.social.ui.im.plugins.envelope.RedEnvelopeDetailsActivity;
import com.lorvoro.social.ui.im.plugins.envelope.SendEnvelopeActivity;
import com.lorvoro.social.ui.im.plugins.gift.SendGiftActivity;
import com.lorvoro.social.ui.im.plugins.test.PostTestActivity;
import com.lorvoro.social.ui.im.plugins.test.TestIntroduceActivity;
import com.lorvoro.social.ui.im.plugins.test.TestResultActivity;
import com.lorvoro.social.ui.im.plugins.test.TestingActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.User;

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

/**
 * No logout between tests or users: a request still on its way would go out with no token, and
 * its answer (401) would log out the user of what comes next.
 *
 * The custom messages and the "+" panel (envelope, gift, the paid world channel) and a
 * club invitation that leads to the club's group chat, against the backend and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImMessagesTest {

    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;

    private BackendServer server;

    /** When the last tap was, on the app's clock. */
    private static long lastTap;

    @Before
    public void setUp() {
        // The app's clock starts over in each test, while FastClickDetector remembers the last
        // tap of the one before: the clock is moved past it.
        long now = SystemClock.uptimeMillis();
        if (now < lastTap + 1000) ShadowSystemClock.advanceBy(Duration.ofMillis(lastTap + 1000 - now));
        server = Backend.startWithSettings();
    }

    /**
     * Two texts and a red envelope reach the other user: her messages tab lists the chat with 3
     * unread. The sender pays for the envelope; she opens it and sees the claim.
     */
    @Test
    public void textsAndAnEnvelopeReachThePeerWhoClaimsIt() throws Exception {
        User me = Backend.newUser("小明", 1);
        me.integral = 50;
        User peer = Backend.newUser("小红", 2);
        loginAndConnect(me);
        Activity chat = openChat(PRIVATE, peer.userId, "小红");
        sendText(chat, "你好");
        sendText(chat, "在吗");
        plugin(chat, "红包");
        SendEnvelopeActivity send = next(SendEnvelopeActivity.class);
        ((EditText) send.findViewById(R.id.etMoney)).setText("10");
        ((EditText) send.findViewById(R.id.etTitle)).setText("生日快乐");
        click(send.findViewById(R.id.tvSend));
        Backend.await("the envelope sent", send::isFinishing);
        assertEquals(40, me.integral);
        assertNotNull(findText(row(chat, 2), "生日快乐"));

        loginAndConnect(peer);
        RecyclerView sessions = Screens.tab(fromSplash(), 3).findViewById(R.id.recyclerView);
        Backend.awaitTicking("the conversation", () -> sessions.getChildCount() == 1);
        assertEquals("3", Screens.text(item(sessions, 0, 1920), R.id.tvMessageCount));
        click(item(sessions, 0, 1920));
        Activity received = next(ConversationActivity.class);
        click(row(received, 2).findViewById(R.id.rc_content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("生日快乐", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        click(dialog.findViewById(R.id.open));
        RedEnvelopeDetailsActivity details = next(RedEnvelopeDetailsActivity.class);
        RecyclerView records = details.findViewById(R.id.recyclerView);
        Backend.await("the claim", () -> records.getAdapter().getItemCount() == 2);
        assertEquals("10.00", peer.bonus);
        assertEquals("生日快乐", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
        View claim = item(records, 1, 1920);
        assertEquals("小红", ((TextView) claim.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** A gift picked in the panel: its diamonds leave the sender's balance and it shows in the chat. */
    @Test
    public void aGiftIsSentForDiamonds() {
        User me = Backend.newUser("小明", 1);
        me.integral = 15;
        User peer = Backend.newUser("小红", 2);
        plugin(me, peer, "礼物");
        RecyclerView gifts = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        click(item(gifts, 1, 600));
        SendGiftActivity send = next(SendGiftActivity.class);
        click(send.findViewById(R.id.tvSend));
        Backend.await("the gift sent", send::isFinishing);
        assertEquals(5, me.integral);
        assertEquals(10, peer.giftIntegral);
        GiftMessage gift = (GiftMessage) stored(PRIVATE, peer.userId).get(0).getContent();
        assertEquals("巧克力", gift.giftName);
        assertEquals("1", gift.giftCount);
    }

    /**
     * The world channel, from the video tab's strip, is paid: with too low a balance the low-balance
     * dialog shows and nothing is sent. A sent message is the strip's newest, and pops up as a bubble.
     */
    @Test
    public void aWorldMessageWithTooLowABalanceShowsTheLowBalanceDialog() throws Exception {
        User me = Backend.newUser("小明", 1);
        loginAndConnect(me);
        RecyclerView strip = fromSplash().findViewById(R.id.rvChatRecord);
        Backend.awaitTicking("the world channel's strip", () -> strip.getChildCount() > 0);
        assertEquals("点击进入广场", Screens.text(strip.getChildAt(0), R.id.tv_info));
        click(strip.getChildAt(0));
        Activity room = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("世界频道", ((TextView) room.findViewById(R.id.tvTitle)).getText().toString());
        sendText(room, "大家好");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the low-balance dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足") != null);
        assertTrue(stored(Conversation.ConversationType.CHATROOM, "world").isEmpty());

        me.integral = 3;
        sendText(room, "大家好");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the message sent", () -> !stored(Conversation.ConversationType.CHATROOM, "world").isEmpty());
        assertEquals(2, me.integral);

        Activity main = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Backend.awaitTicking("the bubble", () -> main.findViewById(R.id.popup_container) != null
                && findText(main.findViewById(R.id.popup_container), "大家好") != null);
    }

    /** The video tab's strip polls the world channel: a message sent while it shows comes up in it. */
    @Test
    public void theWorldChannelStripShowsAMessageSentMeanwhile() throws Exception {
        User me = Backend.newUser("小明", 1);
        me.integral = 3;
        loginAndConnect(me);
        RecyclerView strip = fromSplash().findViewById(R.id.rvChatRecord);
        Backend.awaitTicking("the world channel's strip", () -> strip.getChildCount() > 0);
        click(strip.getChildAt(0));
        Activity room = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        sendText(room, "大家好");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.awaitTicking("the message in the strip", () -> findText(strip, "大家好") != null);
    }

    /** A place picked from the "+" panel (VIP) through the location provider is sent as a location. */
    @Test
    public void aPickedPlaceIsSentAsALocation() {
        User me = Backend.newUser("小明", 1);
        me.serviceVipId = 1;
        User peer = Backend.newUser("小红", 2);
        loginAndConnect(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity chat = openChat(PRIVATE, peer.userId, "小红");
        plugin(chat, "位置");
        QIMLocationPickActivity picker = next(QIMLocationPickActivity.class);
        // AMap's search servers can't be reached here: the places come as its search answers them.
        ArrayList<PoiItem> places = new ArrayList<>();
        places.add(new PoiItem("1", new LatLonPoint(31.23, 121.47), "人民广场", "黄浦区"));
        picker.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("", "", "上海"), null, null, null, 24, 1, places), 1000);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        click(item(list, 0, 1200));
        assertTrue(picker.isFinishing());
        LocationMessage sent = (LocationMessage) stored(PRIVATE, peer.userId).get(0).getContent();
        assertEquals("人民广场", sent.getPoi());
        assertEquals(31.23, sent.getLat(), 1e-9);
        assertEquals(121.47, sent.getLng(), 1e-9);
    }

    /** Teacher and student: the panel's recruitment shows her price; paying it makes me her teacher. */
    @Test
    public void aTeacherIsMadeByPayingThePrice() {
        User me = Backend.newUser("小明", 1);
        me.integral = 20;
        User peer = Backend.newUser("小红", 2);
        Activity chat = plugin(me, peer, "师生招募");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Dialog offer = ShadowDialog.getLatestDialog();
        Backend.await("the price", () -> "1.0钻石".equals(text(offer, R.id.tvValue)));
        assertEquals("成为她的老师", text(offer, R.id.buildRelationship));
        ((EditText) offer.findViewById(R.id.etAmount)).setText("5");
        click(offer.findViewById(R.id.buildRelationship));
        Backend.await("the offer taken", () -> !offer.isShowing());
        assertEquals(15, me.integral);

        plugin(chat, "师生招募");
        Dialog again = ShadowDialog.getLatestDialog();
        Backend.await("her teacher", () -> "小明".equals(text(again, R.id.teacherName)));
        assertEquals("6.0钻石", text(again, R.id.tvValue));
    }

    /** A personality test: posted with the publisher's answers, answered by the peer, who is paid for the answers that match. */
    @Test
    public void aPersonalityTestIsPostedAndAnswered() {
        User me = Backend.newUser("小明", 1);
        me.serviceVipId = 1;
        me.integral = 150;
        User peer = Backend.newUser("小红", 2);
        plugin(me, peer, "性格匹配测试");
        click(next(TestIntroduceActivity.class).findViewById(R.id.tvBegin));
        answer(next(TestingActivity.class), 10);
        PostTestActivity post = next(PostTestActivity.class);
        ((EditText) post.findViewById(R.id.etTotalMoney)).setText("10.5");
        click(post.findViewById(R.id.tvConfirm));
        Backend.await("the test posted", post::isFinishing);
        assertEquals(45, me.integral);   // 10.5 each for 10
        TestMessage test = (TestMessage) stored(PRIVATE, peer.userId).get(0).getContent();
        assertEquals("10.5", test.averageBonus);

        loginAndConnect(peer);
        Activity received = openChat(PRIVATE, me.userId, "小明");
        click(row(received, 0).findViewById(R.id.rc_content));
        click(next(TestIntroduceActivity.class).findViewById(R.id.tvBegin));
        answer(next(TestingActivity.class), 7);
        TestResultActivity result = next(TestResultActivity.class);
        assertEquals(7, peer.integral);
        RecyclerView answers = result.findViewById(R.id.recycler);
        Backend.await("the answers side by side", () -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 10);
    }

    /** A test in the world channel holds its count to 3..50. */
    @Test
    public void aWorldChannelTestHoldsItsCountWithinItsBounds() {
        User me = Backend.newUser("小明", 1);
        me.serviceVipId = 1;
        me.integral = 100;
        loginAndConnect(me);
        plugin(openChat(Conversation.ConversationType.CHATROOM, "world", "世界频道"), "性格匹配测试");
        click(next(TestIntroduceActivity.class).findViewById(R.id.tvBegin));
        answer(next(TestingActivity.class), 10);
        PostTestActivity post = next(PostTestActivity.class);
        ((EditText) post.findViewById(R.id.etTotalMoney)).setText("1");
        ((EditText) post.findViewById(R.id.etAnswerNum)).setText("60");
        click(post.findViewById(R.id.tvConfirm));
        assertEquals("红包数量不得小于3人大于50人", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertEquals(100, me.integral);
    }

    /** A topic reference: her opinion picked from the title's drop-down goes out with my words as a topic message. */
    @Test
    public void aPickedTopicIsSentAsATopicMessage() {
        User me = Backend.newUser("小明", 1);
        User peer = Backend.newUser("小红", 2);
        me.charmLevel = 1;   // with no charm the trial path sends plain text (VIVO)
        server.albumTopic.addTake(peer, "201", "周末就该出门", 0);
        loginAndConnect(me);
        Activity chat = openChat(PRIVATE, peer.userId, "小红");
        click(chat.findViewById(R.id.titleContainer));
        LaunchApp.run(500);
        ViewGroup drop = chat.findViewById(R.id.topicContainer);
        Backend.await("her topics", () -> {
            RecyclerView list = find(drop, RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        RecyclerView topics = find(drop, RecyclerView.class);
        click(item(topics, 0, 1200));
        assertEquals("#周末应该宅在家里#", ((TextView) chat.findViewById(R.id.topicTitle)).getText().toString());
        sendText(chat, "我也这么想");
        TopicMessage sent = (TopicMessage) stored(PRIVATE, peer.userId).get(0).getContent();
        assertEquals("周末应该宅在家里", sent.topic);
        assertEquals("周末就该出门", sent.content);
        assertEquals("我也这么想", sent.reference);
        assertEquals(View.GONE, chat.findViewById(R.id.topicReferenceContainer).getVisibility());
    }

    /** A club invitation opens the club's preview, and from there its group chat (with the adventure layer), where a text reaches the owner. */
    @Test
    public void aClubInvitationOpensThePreviewAndTheGroupChat() {
        User owner = Backend.newUser("社长", 2);
        String clubId = server.club.addClub(owner, "读书会", "20:30");
        User me = Backend.newUser("小明", 1);
        server.club.addMember(clubId, me, 3);
        loginAndConnect(me);
        RongIMClient.getInstance().receiveMessage(PRIVATE, owner.userId, owner.userId, new InviteToClubMessage(clubId, "读书会"));
        Activity chat = openChat(PRIVATE, owner.userId, "社长");
        click(row(chat, 0).findViewById(R.id.rc_content));
        ClubPreviewActivity preview = next(ClubPreviewActivity.class);
        Backend.await("the club", () -> preview.findViewById(R.id.tvEnterChat).getVisibility() == View.VISIBLE);

        click(preview.findViewById(R.id.tvEnterChat));
        ConversationActivity group = next(ConversationActivity.class);
        assertEquals("读书会", ((TextView) group.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(group.getSupportFragmentManager().findFragmentById(R.id.adventureLayer) instanceof AdventureStatusFragment);
        sendText(group, "大家好");
        Message sent = stored(Conversation.ConversationType.GROUP, "club-" + clubId).get(0);
        assertEquals("大家好", ((TextView) findText(row(group, 0), "大家好")).getText().toString());
        assertEquals("大家好", ((TextMessage) sent.getContent()).getContent());

        loginAndConnect(owner);
        Backend.await("the member's text with the owner", () -> !stored(Conversation.ConversationType.GROUP, "club-" + clubId).isEmpty());
        assertEquals("大家好", ((TextMessage) stored(Conversation.ConversationType.GROUP, "club-" + clubId).get(0).getContent()).getContent());
    }

    /** An adventure in the club chat: the envelope is paid and drawn, the drawer owes the penalty and posts it from the status bar. */
    @Test
    public void anAdventureIsDrawnAndItsPenaltyPosted() {
        User owner = Backend.newUser("社长", 2);
        String clubId = server.club.addClub(owner, "读书会", "20:30");
        User me = Backend.newUser("小明", 1);
        me.serviceVipId = 1;
        me.integral = 50;
        server.club.addMember(clubId, me, 3);
        loginAndConnect(me);
        ConversationActivity group = (ConversationActivity) openChat(Conversation.ConversationType.GROUP, "club-" + clubId, "读书会");
        plugin(group, "冒险游戏");
        AdventureQuestionSelectActivity select = next(AdventureQuestionSelectActivity.class);
        Backend.await("the topics", () -> ((ViewPager2) select.findViewById(R.id.viewPager)).getAdapter().getItemCount() == 3);
        click(select.findViewById(R.id.tvConfirm));
        AdventurePostActivity post = next(AdventurePostActivity.class);
        ((EditText) post.findViewById(R.id.etAmount)).setText("10");
        ((EditText) post.findViewById(R.id.etCountOfPeople)).setText("1");
        ((EditText) post.findViewById(R.id.etCountOfTorture)).setText("1");
        click(post.findViewById(R.id.tvConfirm));
        Backend.await("the adventure sent", post::isFinishing);
        assertEquals(40, me.integral);
        Backend.await("the envelope message", () -> !stored(Conversation.ConversationType.GROUP, "club-" + clubId).isEmpty());
        AdventureEnvelopeMessage sent = (AdventureEnvelopeMessage) stored(Conversation.ConversationType.GROUP, "club-" + clubId).get(0).getContent();
        ImApi.Envelope envelope = server.im.envelopes.get(sent.bonusId);

        click(row(group, 0).findViewById(R.id.rc_content));
        Dialog draw = ShadowDialog.getLatestDialog();
        click(draw.findViewById(R.id.ivOpen));
        Backend.await("the draw", () -> !draw.isShowing());
        assertTrue(envelope.penalties.containsKey(me.userId));
        // the penalty's notice (riskNotify) arrives from the backend
        View bar = group.getSupportFragmentManager().findFragmentById(R.id.adventureLayer).requireView();
        Backend.awaitTicking("the penalty bar", () -> bar.getVisibility() == View.VISIBLE);
        click(bar.findViewById(R.id.tvPost));
        AdventureContentPostActivity content = next(AdventureContentPostActivity.class);
        ((EditText) content.findViewById(R.id.etContent)).setText("我最近一次哭是看电影");
        click(content.findViewById(R.id.tvCommit));
        Backend.await("the penalty posted", content::isFinishing);
        assertEquals("我最近一次哭是看电影", envelope.penalties.get(me.userId));
    }

    // ---- helpers ----

    /** Opens the chat as the app does: through the IM kit's conversation URI. */
    private static Activity openChat(Conversation.ConversationType type, String targetId, String title) {
        ConversationManager.get().openConversation(RuntimeEnvironment.getApplication(), type, targetId, title, null);
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Launches the screen as the system would; the IM kit's conversation URI opens ConversationActivity. */
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = intent.getComponent() == null ? ConversationActivity.class
                    : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Backend.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the app starts (maybe on an answer from the stand-in), which must be of the class. */
    private static <A extends Activity> A next(Class<A> cls) {
        Intent[] started = new Intent[1];
        Backend.await(cls.getSimpleName(), () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent intent = started[0];
        assertEquals(cls.getName(), intent.getComponent() == null ? ConversationActivity.class.getName() : intent.getComponent().getClassName());
        return cls.cast(start(intent));
    }

    /** Opens the "+" panel and taps the plugin with this title. */
    private static void plugin(Activity chat, String title) {
        View decor = chat.getWindow().getDecorView();
        click(findText(decor, "+"));
        click((View) findText(decor, title).getParent());
    }

    /** Logs me in, opens my chat with the peer (小红) and taps the plugin there. */
    private static Activity plugin(User me, User peer, String title) {
        loginAndConnect(me);
        Activity chat = openChat(PRIVATE, peer.userId, "小红");
        plugin(chat, title);
        return chat;
    }

    private static void sendText(Activity chat, String text) {
        View decor = chat.getWindow().getDecorView();
        find(decor, EditText.class).setText(text);
        click(findText(decor, "发送"));
    }

    /** Answers the ten topics page by page: agrees to the first ones, disagrees to the rest. */
    private static void answer(Activity testing, int agreed) {
        ViewPager2 pager = testing.findViewById(R.id.viewpager);
        Backend.await("the topics", () -> pager.getAdapter().getItemCount() == 10);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < 10; i++) {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
            View page = pages.findViewHolderForAdapterPosition(i).itemView;
            click(page.findViewById(i < agreed ? R.id.tvAgree : R.id.tvDisagree));
        }
    }

    private static List<Message> stored(Conversation.ConversationType type, String targetId) {
        return RongIMClient.getInstance().getStoredMessages(type, targetId);
    }

    /** The chat's row at the position, as the list shows it once the message has reached it. */
    private static View row(Activity chat, int position) {
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        Backend.await("message " + position, () -> list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    /** A tap, a second after the last one (the app ignores taps closer than half a second). */
    private static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        lastTap = SystemClock.uptimeMillis();
        Backend.settle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
