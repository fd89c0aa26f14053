package com.lorvoro.social.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.im.ConversationManager;
import com.lorvoro.social.manager.im.events.FriendRequestEvent;
import com.lorvoro.social.manager.im.messages.notify.QSystemMessage;
import com.lorvoro.social.manager.im.utils.MessageCounter;
import com.lorvoro.social.run.LaunchApp;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.SplashActivity;
import com.lorvoro.social.widgets.bottomtab.BottomTabGroup;
import com.lorvoro.social.widgets.SwitchView;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * IM: connecting after login, a private chat, the conversation list, the private chat settings and
 * the system notices, against the backend and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
/** The friend-request notice, in a JVM of its own: the IM client lives for the whole process and a fresh one connects first. */
public class ImNoticeTest {

    private BackendServer server;
    private User me;

    @Before
    public void setUp() {
        server = Backend.start();
        me = Backend.newUser("小明", 1);
    }


    /** Logs in as the app does (the user saved, then the token) and waits for the IM connection. */
    private void loginAndConnect(User user) {
        Backend.login(user);
        // The IM login follows the login event after 200 ms of the app's clock.
        LaunchApp.run(300);
        Backend.await("the IM connection", () -> user.userId.equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    private static List<Conversation> conversations() {
        List<Conversation> result = new ArrayList<>();
        ConversationManager.get().getConversations(0, result::addAll);
        return result;
    }




    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }


    @Test
    public void aFriendRequestNoticeRaisesTheCounter() {
        User peer = Backend.newUser("小红", 2);
        loginAndConnect(me);
        FriendRequests subscriber = new FriendRequests();
        List<FriendRequestEvent> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            int before = MessageCounter.get().getFriendRequestCount();
            String json = "{\"lorvoroType\":\"addFriendWaitAudit\",\"data\":{\"friendUserId\":\"" + peer.userId + "\",\"nickname\":\"小红\"}}";
            RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "system", "system",
                    new QSystemMessage(json.getBytes(StandardCharsets.UTF_8)));
            assertEquals(before + 1, MessageCounter.get().getFriendRequestCount());
            assertEquals(1, events.size());
            assertEquals(peer.userId, events.get(0).info.friendUserId);
            // A notice is no chat: the conversation list stays empty.
            assertTrue(conversations().isEmpty());

            MessageCounter.get().clearFriendRequestCount();
            assertEquals(0, MessageCounter.get().getFriendRequestCount());
            assertEquals(0, events.get(1).count);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Opens the chat as the app does: through the IM kit's conversation URI. */
    private static Activity openChat(User peer, String title) {
        ConversationManager.get().openPrivateConversation(RuntimeEnvironment.getApplication(), peer.userId, title);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        LaunchApp.run(500);
        return chat;
    }

    public static class FriendRequests {
        final List<FriendRequestEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(FriendRequestEvent event) {
            events.add(event);
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
