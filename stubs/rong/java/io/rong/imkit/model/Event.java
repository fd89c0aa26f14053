/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class Event {
    /** Posted when the unread count of a conversation changed. */
    public static class ConversationUnreadEvent {
        public final Conversation.ConversationType type;
        public final String targetId;

        public ConversationUnreadEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }
}
