/*
 * Static helpers: one maps a type name to the IM library's ConversationType by scanning its
 * values, and the other posts an event for the conversation list to pick up.
 */
package com.lorvoro.social.manager.im.utils;

import com.lorvoro.social.manager.im.events.RefreshConversationEvent;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

/**
 * Helpers around the IM conversations.
 */
public final class Conversations {

    private Conversations() {
    }

    /**
     * The type whose name ("private", "group", "chatroom"...) is given, as the last path segment of
     * a conversation URI names it; null when none matches.
     */
    public static Conversation.ConversationType getConversationTypeByName(String name) {
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // equalsIgnoreCase makes "Private" and "private" both match; a null name matches
            // nothing, so the method returns null.
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Asks the conversation list to reload.
     */
    public static void refreshConversationList() {
        // The request goes through EventBus, so only subscribers registered at that moment reload.
        EventBus.getDefault().post(new RefreshConversationEvent());
    }
}
