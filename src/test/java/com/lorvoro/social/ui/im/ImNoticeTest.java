/*
 * Checks that a friend-request notice raises MessageCounter's count and posts a FriendRequestEvent
 * on the EventBus. The notice is a QSystemMessage with a JSON payload, delivered through the IM
 * client's receiveMessage. It must not create a conversation. Clearing the count posts a second
 * event that carries zero.
 */
package com.lorvoro.social.ui.im;

import static com.lorvoro.social.testing.Screens.conversations;
import static com.lorvoro.social.testing.Screens.loginAndConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvoro.social.manager.im.events.FriendRequestEvent;
import com.lorvoro.social.manager.im.messages.notify.QSystemMessage;
import com.lorvoro.social.manager.im.utils.MessageCounter;
import com.lorvoro.social.testing.Backend;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The friend-request notice, in a JVM of its own: the IM client lives for the whole process and a fresh one connects first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImNoticeTest {

    private User me;

    @Before
    public void setUp() {
        Backend.start();
        me = Backend.newUser("小明", 1);
    }

    @Test
    public void aFriendRequestNoticeRaisesTheCounter() {
        User peer = Backend.newUser("小红", 2);
        loginAndConnect(me);
        FriendRequests subscriber = new FriendRequests();
        List<FriendRequestEvent> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            // The counter is process-wide, so the check compares against the value read before the
            // notice.
            int before = MessageCounter.get().getFriendRequestCount();
            // The notice's JSON names the request type and carries the requesting user's id.
            String json = "{\"lorvoroType\":\"addFriendWaitAudit\",\"data\":{\"friendUserId\":\"" + peer.userId + "\",\"nickname\":\"小红\"}}";
            RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "system", "system",
                    new QSystemMessage(json.getBytes(StandardCharsets.UTF_8)));
            // Checked right after receiveMessage with no wait, so the count and the event come in
            // the same call.
            assertEquals(before + 1, MessageCounter.get().getFriendRequestCount());
            assertEquals(1, events.size());
            assertEquals(peer.userId, events.get(0).info.friendUserId);
            // A notice is no chat: the conversation list stays empty.
            assertTrue(conversations().isEmpty());

            MessageCounter.get().clearFriendRequestCount();
            assertEquals(0, MessageCounter.get().getFriendRequestCount());
            // Clearing posts a second event, the one at index 1, carrying the new count 0.
            assertEquals(0, events.get(1).count);
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the subscriber on the
            // default bus.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static class FriendRequests {
        final List<FriendRequestEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(FriendRequestEvent event) {
            events.add(event);
        }
    }
}
