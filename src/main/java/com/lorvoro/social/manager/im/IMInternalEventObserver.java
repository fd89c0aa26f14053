/*
 * Listens on the IM library's EventBus and refreshes the conversation list through
 * Conversations.refreshConversationList. A refresh happens when a message is sent or received,
 * when unread counts change, or when user or group info is posted. The handlers use that bus's
 * onEventMainThread naming, so they run on the main thread. The singleton registers itself once,
 * in its constructor.
 */
package com.lorvoro.social.manager.im;

import com.lorvoro.social.manager.im.utils.Conversations;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.torletor.core.tools.LogHelper;

/**
 * IM定制事件处理器，单例对象
 */
public final class IMInternalEventObserver {
    private final static IMInternalEventObserver instance = new IMInternalEventObserver();

    private IMInternalEventObserver() {
        EventBus.getDefault().register(this);
    }

    public static IMInternalEventObserver get() {
        return instance;
    }

    /**
     * 监听消息事件，消息发送成功或收到消息时刷新会话列表
     */
    public void onEventMainThread(Message message) {
        Conversation.ConversationType conversationType = message.getConversationType();
        Message.SentStatus sentStatus = message.getSentStatus();
        // Every message event is logged, at error level, with its type name, id, conversation type
        // and send status.
        String logText = "Message: " + message.getObjectName() + " " + message.getMessageId() + " " + conversationType + " " + sentStatus;
        LogHelper.e(logText);
        // Only SENT and RECEIVED trigger a refresh; other states, such as SENDING, are just
        // logged.
        if (sentStatus == Message.SentStatus.SENT || sentStatus == Message.SentStatus.RECEIVED) {
            Conversations.refreshConversationList();
        }
    }

    /**
     * 会话列表未读消息变化时刷新会话列表
     */
    public void onEventMainThread(Event.ConversationUnreadEvent event) {
        LogHelper.e("ConversationUnreadEvent");
        Conversations.refreshConversationList();
    }

    /**
     * Any posted UserInfo or Group refreshes the whole list, whichever user or group changed.
     */
    public void onEventMainThread(UserInfo userInfo) {
        Conversations.refreshConversationList();
    }

    public void onEventMainThread(Group group) {
        Conversations.refreshConversationList();
    }
}
