/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the conversation screen. A row is the layout rc_item_message (the app's); its
 * content comes from the provider registered for the message's type.
 */
public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();
    /** True when the time line of a row stays hidden. */
    protected boolean timeGone;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public static class ViewHolder {
        public AsyncImageView leftIconView;
        public AsyncImageView rightIconView;
        public TextView nameView;
        public ProviderContainerView contentView;
        public ViewGroup layout;
        public ProgressBar progressBar;
        public ImageView warning;
        public TextView readReceipt;
        public TextView readReceiptRequest;
        public TextView readReceiptStatus;
        public CheckBox message_check;
        public LinearLayout checkboxLayout;
        public TextView time;
        public TextView sentStatus;
        public RelativeLayout layoutItem;
    }

    /** Adds a message, or replaces the one with the same id. */
    public void add(UIMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessage().getMessageId() == message.getMessage().getMessageId()) {
                messages.set(i, message);
                return;
            }
        }
        messages.add(message);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        View result = LayoutInflater.from(context).inflate(resource(context, "layout", "rc_item_message"), null);
        ViewHolder holder = new ViewHolder();
        holder.leftIconView = findViewById(result, resource(context, "id", "rc_left"));
        holder.rightIconView = findViewById(result, resource(context, "id", "rc_right"));
        holder.nameView = findViewById(result, resource(context, "id", "rc_title"));
        holder.contentView = findViewById(result, resource(context, "id", "rc_content"));
        holder.layout = findViewById(result, resource(context, "id", "rc_layout"));
        holder.progressBar = findViewById(result, resource(context, "id", "rc_progress"));
        holder.warning = findViewById(result, resource(context, "id", "rc_warning"));
        holder.time = findViewById(result, resource(context, "id", "rc_time"));
        timeGone = holder.time.getVisibility() == View.GONE;
        result.setTag(holder);
        return result;
    }

    private static int resource(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void bindView(View v, int position, UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null || data == null || data.getContent() == null) {
            return;
        }
        Message message = data.getMessage();
        Context context = v.getContext();
        RongContext kit = RongContext.getInstance();
        ProviderTag tag = kit.getMessageProviderTag(data.getContent().getClass());
        IContainerItemProvider.MessageProvider provider = kit.getMessageTemplate(data.getContent().getClass());
        boolean mine = message.getMessageDirection() == Message.MessageDirection.SEND;
        boolean center = tag != null && tag.centerInHorizontal();
        boolean portrait = !center && (tag == null || tag.showPortrait());
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId());
        bindPortrait(holder.leftIconView, portrait && !mine, user, message);
        bindPortrait(holder.rightIconView, portrait && mine, user, message);
        // The name line stays hidden on every row here, while the kit shows the sender's name
        // above received messages in group chats.
        show(holder.nameView, false);
        if (holder.layout instanceof LinearLayout) {
            ((LinearLayout) holder.layout).setGravity(center ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
        }
        if (holder.time != null) {
            long sentTime = message.getSentTime();
            show(holder.time, !timeGone && (position == 0 || sentTime - getItem(position - 1).getMessage().getSentTime() > 3 * 60 * 1000));
            holder.time.setText(DateFormat.format("MM-dd HH:mm", sentTime));
        }
        show(holder.progressBar, message.getSentStatus() == Message.SentStatus.SENDING);
        show(holder.warning, message.getSentStatus() == Message.SentStatus.FAILED);
        // Read receipts, the selection box and the sent-status text are always hidden here, and
        // newView never looks these views up, so they stay null and show skips them; the kit shows
        // them when read receipts or multi-select are on.
        show(holder.readReceipt, false);
        show(holder.readReceiptRequest, false);
        show(holder.readReceiptStatus, false);
        show(holder.checkboxLayout, false);
        show(holder.sentStatus, false);
        show(holder.contentView, provider != null);
        if (provider == null) {
            return;
        }
        View content = holder.contentView.inflate(provider);
        provider.bindView(content, position, data.getContent(), data);
        holder.contentView.setOnClickListener(view -> {
            RongIM.ConversationClickListener listener = kit.getConversationClickListener();
            if (listener == null || !listener.onMessageClick(context, content, message)) {
                provider.onItemClick(content, position, data.getContent(), data);
            }
        });
        holder.contentView.setOnLongClickListener(view -> {
            RongIM.ConversationClickListener listener = kit.getConversationClickListener();
            // A long press that the listener does not take does nothing here, while the kit then
            // opens a menu of actions such as copy and delete.
            return listener != null && listener.onMessageLongClick(context, content, message);
        });
    }

    private static void bindPortrait(AsyncImageView view, boolean visible, UserInfo user, Message message) {
        if (view == null) {
            return;
        }
        show(view, visible);
        if (!visible) {
            return;
        }
        view.setAvatar(user == null ? null : user.getPortraitUri());
        view.setOnClickListener(v -> {
            RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
            UserInfo info = user != null ? user : new UserInfo(message.getSenderUserId(), null, null);
            if (listener != null) {
                listener.onUserPortraitClick(v.getContext(), message.getConversationType(), info, message.getTargetId());
            }
        });
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected <T extends View> T findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
