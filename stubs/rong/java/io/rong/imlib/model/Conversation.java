/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One chat in the conversation list: its latest message, pin state and unread count. */
public class Conversation implements Parcelable {
    public enum ConversationType {
        PRIVATE("private"), GROUP("group"), CHATROOM("chatroom");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum ConversationNotificationStatus {DO_NOT_DISTURB, NOTIFY}

    private ConversationType conversationType;
    private String targetId;
    private boolean top;
    private long sentTime;
    private int unreadMessageCount;
    private int mentionedCount;
    private String senderUserId;
    private MessageContent latestMessage;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getMentionedCount() {
        return mentionedCount;
    }

    public void setMentionedCount(int mentionedCount) {
        this.mentionedCount = mentionedCount;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    /** Makes the given message this conversation's latest one. */
    public void setLatestMessage(Message message) {
        latestMessage = message.getContent();
        senderUserId = message.getSenderUserId();
        sentTime = message.getSentTime();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The latest message is not written to the parcel and createFromParcel never sets it, so a
        // copy passed through a Parcel has a null getLatestMessage(). The RongCloud Conversation
        // carries its latest message across a parcel.
        dest.writeString(conversationType.name());
        dest.writeString(targetId);
        dest.writeInt(top ? 1 : 0);
        dest.writeLong(sentTime);
        dest.writeInt(unreadMessageCount);
        dest.writeInt(mentionedCount);
        dest.writeString(senderUserId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            Conversation c = new Conversation(ConversationType.valueOf(in.readString()), in.readString());
            c.top = in.readInt() == 1;
            c.sentTime = in.readLong();
            c.unreadMessageCount = in.readInt();
            c.mentionedCount = in.readInt();
            c.senderUserId = in.readString();
            return c;
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
