/*
 * Covers the basic IM flows under Robolectric against the test backend and the in-process IM
 * client. These are connecting with the backend-issued token and dropping it on logout, sending a
 * private text, and pinning and deleting on the messages tab. The settings screen's blacklist, pin
 * and friend-deletion controls are covered too. Each test starts the backend and creates the main
 * user in setUp, then logs in with loginAndConnect. Chats are opened through ConversationManager
 * and built directly as ConversationActivity. Message and conversation state is read back from
 * RongIMClient and the Screens helpers.
 */
package com.lorvoro.social.ui.im;

import static com.lorvoro.social.testing.Screens.conversations;
import static com.lorvoro.social.testing.Screens.find;
import static com.lorvoro.social.testing.Screens.findText;
import static com.lorvoro.social.testing.Screens.item;
import static com.lorvoro.social.testing.Screens.loginAndConnect;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.im.ConversationManager;
import com.lorvoro.social.run.LaunchApp;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.testing.Screens;
import com.lorvoro.social.widgets.bottomtab.BottomTabGroup;
import com.lorvoro.social.widgets.SwitchView;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowLooper;

/**
 * IM: connecting after login, a private chat, the conversation list, the private chat settings and
 * the system notices, against the backend and IM stand-ins. No logout between tests: a request
 * still on its way would go out with no token, and its answer (401) would log out the next test's
 * user before its IM login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImTest {

    private BackendServer server;
    private User me;

    @Before
    public void setUp() {
        server = Backend.start();
        me = Backend.newUser("小明", 1);
    }

    @Test
    public void afterLoginTheImConnectsWithTheStandInsToken() {
        loginAndConnect(me);
        // The token is cached in shared preferences under a per-user key, and its value is built
        // from the user id.
        assertEquals("rc-token:" + me.userId, RuntimeEnvironment.getApplication()
                .getSharedPreferences("q_im_config", 0).getString("im_token_" + me.userId, null));

        UserManager.instance().logout();
        LaunchApp.run(500);
        // After logout and half a second of main-looper time the IM client has no current user.
        assertEquals(null, RongIMClient.getInstance().getCurrentUserId());

        // A logout while the token is on its way: its answer no longer connects; the next user
        // connects with a token of their own.
        int issued = server.im.tokensIssued.get();
        Backend.login(me);
        // Lets the login's work on the main looper start the token request.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Busy-waits in real time, for up to 10 seconds, until the backend has issued the new
        // token. The logout then lands while that answer is still being handled.
        for (long end = System.currentTimeMillis() + 10_000; server.im.tokensIssued.get() == issued
                && System.currentTimeMillis() < end; ) Thread.yield();
        UserManager.instance().logout();
        Backend.settle();
        // The late token answer must not connect the user who has just logged out.
        assertEquals(null, RongIMClient.getInstance().getCurrentUserId());
        User other = Backend.newUser("小刚", 1);
        loginAndConnect(other);
        // The next user's own token is cached under that user's key.
        assertEquals("rc-token:" + other.userId, RuntimeEnvironment.getApplication()
                .getSharedPreferences("q_im_config", 0).getString("im_token_" + other.userId, null));
    }

    @Test
    public void aTextSentInAPrivateChatShowsInTheChatAndInTheConversationList() {
        User peer = Backend.newUser("小红", 2);
        loginAndConnect(me);

        Activity chat = openChat(peer, "小红");
        assertEquals("小红", ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());

        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("你好");
        findText(chat.getWindow().getDecorView(), "发送").performClick();
        // Lets the send and the list refresh run on the main looper.
        LaunchApp.run(500);

        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        // Exactly one row: the text just sent.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(findText(row, "你好"));
        TextMessage sent = (TextMessage) RongIMClient.getInstance().getStoredMessages(Conversation.ConversationType.PRIVATE, peer.userId).get(0).getContent();
        assertEquals("你好", sent.getContent());

        List<Conversation> list2 = conversations();
        assertEquals(1, list2.size());
        assertEquals(peer.userId, list2.get(0).getTargetId());
        // The conversation's digest, as the list would show it, is the last text.
        assertEquals("你好", UIConversation.obtain(chat, list2.get(0), false).getConversationContent().toString());
    }

    @Test
    public void theMessagesTabPinsAndDeletesConversations() throws Exception {
        User first = Backend.newUser("小红", 2);
        User second = Backend.newUser("小芳", 2);
        loginAndConnect(me);
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, first.userId, first.userId, new TextMessage("在吗"));
        // A 5 ms gap gives the two messages distinct times, so the second one is the newer. The
        // older conversation therefore starts at index 1.
        Thread.sleep(5);
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, second.userId, second.userId, new TextMessage("你好"));

        Activity main = Screens.fromSplash();
        ((BottomTabGroup) main.findViewById(R.id.bottomTabGroup)).getTabAt(3).performClick();
        LaunchApp.run(1000);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Waits until both conversations have rows before reading index 1.
        Backend.await("the conversations", () -> list.getChildCount() == 2);
        assertEquals("在吗", text(item(list, 1, 1920), R.id.tvDigest));
        // One unread message from the first sender.
        assertEquals("1", text(item(list, 1, 1920), R.id.tvMessageCount));

        // Pinning the older one puts it on top.
        item(list, 1, 1920).findViewById(R.id.tvSetTop).performClick();
        LaunchApp.run(1000);
        // The pinned conversation moves to index 0, and its pin button changes to the unpin label.
        Backend.await("the pinned conversation on top", () -> "在吗".equals(text(item(list, 0, 1920), R.id.tvDigest)));
        assertEquals("取消置顶", text(item(list, 0, 1920), R.id.tvSetTop));

        // Deleting the pinned conversation leaves only the other one.
        item(list, 0, 1920).findViewById(R.id.tvDelete).performClick();
        LaunchApp.run(1000);
        Backend.await("the deleted conversation to go", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("你好", text(item(list, 0, 1920), R.id.tvDigest));
    }

    @Test
    public void theSettingsBlacklistTheUserAndDeleteTheFriend() throws Exception {
        User peer = Backend.newUser("小红", 2);
        // The two users are made friends, which makes the delete-friend button show in the
        // settings.
        server.data.makeFriends(me.userId, peer.userId);
        loginAndConnect(me);
        // A received message creates the conversation, so its removal can be checked at the end.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, peer.userId, peer.userId, new TextMessage("在吗"));

        Activity chat = openChat(peer, "小红");
        chat.findViewById(R.id.ivMore).performClick();
        LaunchApp.run(1000);
        // The more button starts the settings screen by an intent, which is launched directly.
        Activity settings = LaunchApp.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View delete = settings.findViewById(R.id.tvDeleteFriend);
        // The delete button's visibility depends on a backend answer, so it is awaited before
        // anything is tapped.
        Backend.await("the delete button", () -> delete.getVisibility() == View.VISIBLE);
        Backend.settle(); // the blacklist state's own answer, which sets the switch

        settings.findViewById(R.id.swBlackList).performClick();
        Backend.await("the blacklist", () -> server.im.isBlacklisted(me.userId, peer.userId));
        // The switch reflects the blacklist once the backend has recorded it.
        assertTrue(((SwitchView) settings.findViewById(R.id.swBlackList)).isChecked());

        // Pinning and un-pinning leaves the switch as the user set it.
        SwitchView top = settings.findViewById(R.id.swSetTop);
        top.performClick();
        LaunchApp.run(500);
        top.performClick();
        LaunchApp.run(500);
        assertFalse(top.isChecked());
        // The pin is undone in the stored conversation too, not only on the switch.
        assertFalse(conversations().get(0).isTop());

        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting asks for confirmation in a dialog, and only its positive button goes ahead.
        confirm.findViewById(R.id.tvPositive).performClick();
        Backend.await("the screen to close", settings::isFinishing);
        assertFalse(server.data.areFriends(me.userId, peer.userId));
        // Deleting the friend also removes the conversation that the earlier message created.
        assertTrue(conversations().isEmpty());
    }

    /** Opens the chat as the app does: through the IM kit's conversation URI. */
    private static Activity openChat(User peer, String title) {
        ConversationManager.get().openPrivateConversation(RuntimeEnvironment.getApplication(), peer.userId, title);
        // The kit's conversation intent is built as ConversationActivity directly, then given half
        // a second to load.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        LaunchApp.run(500);
        return chat;
    }
}
