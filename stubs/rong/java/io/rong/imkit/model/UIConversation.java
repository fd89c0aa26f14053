/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.model;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import io.rong.imkit.RongContext;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/** A conversation as a row of the list: the other side's name and picture, and a summary of the latest message. */
public class UIConversation {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String title;
    private Uri iconUrl;
    private boolean top;
    private long time;
    private boolean mentioned;
    private int unreadCount;
    private Spannable content;

    /**
     * gatherState is ignored here; in the kit a gathered row stands for all conversations of one
     * type, while here every row is a single conversation.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static UIConversation obtain(Context context, Conversation conversation, boolean gatherState) {
        UIConversation ui = new UIConversation();
        ui.conversationType = conversation.getConversationType();
        ui.targetId = conversation.getTargetId();
        ui.top = conversation.isTop();
        ui.time = conversation.getSentTime();
        ui.unreadCount = conversation.getUnreadMessageCount();
        ui.mentioned = conversation.getMentionedCount() > 0;
        RongUserInfoManager users = RongUserInfoManager.getInstance();
        ui.title = ui.targetId;
        if (ui.conversationType == Conversation.ConversationType.GROUP) {
            Group group = users.getGroupInfo(ui.targetId);
            if (group != null) {
                ui.title = group.getName();
                ui.iconUrl = group.getPortraitUri();
            }
        } else if (ui.conversationType == Conversation.ConversationType.PRIVATE) {
            UserInfo user = users.getUserInfo(ui.targetId);
            if (user != null) {
                ui.title = user.getName();
                ui.iconUrl = user.getPortraitUri();
            }
        }
        SpannableStringBuilder summary = new SpannableStringBuilder();
        MessageContent latest = conversation.getLatestMessage();
        IContainerItemProvider.MessageProvider provider = latest == null ? null : RongContext.getInstance().getMessageTemplate(latest.getClass());
        if (provider != null) {
            String sender = conversation.getSenderUserId();
            if (ui.conversationType == Conversation.ConversationType.GROUP && sender != null
                    && !sender.equals(RongIMClient.getInstance().getCurrentUserId())
                    && RongContext.getInstance().getMessageProviderTag(latest.getClass()).showSummaryWithName()) {
                UserInfo user = users.getUserInfo(sender);
                summary.append(user == null ? sender : user.getName()).append(": ");
            }
            summary.append(provider.getContentSummary(latest));
        }
        ui.content = summary;
        return ui;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public boolean isTop() {
        return top;
    }

    public long getUIConversationTime() {
        return time;
    }

    public boolean getMentionedFlag() {
        return mentioned;
    }

    public Spannable getConversationContent() {
        return content;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }
}
