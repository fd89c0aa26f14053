/*
 * Extends the IM kit's message rows with a teacher label, avatar frames and avatar decoration
 * masks. newView inflates a row, fills a QViewHolder with the base view references and the extra
 * ones, and stores the holder as the row's tag. bindView lets the base class bind first, then
 * reads that tag back and adjusts the extra views from the sender's cached user info. The teacher
 * label keeps the sender's MasterInfo as its own tag, and its click handler reads that tag to open
 * that user's details page.
 */
package com.lorvoro.social.ui.im.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.constants.Users;
import com.lorvoro.social.bean.user.MasterInfo;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.im.beans.QUserInfo;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class QMessageListAdapter extends MessageListAdapter {

    /**
     * Adds the extra views to the base holder; newView fills every field because bindView uses
     * them without null checks.
     */
    protected class QViewHolder extends ViewHolder {
        public TextView tvTeacher;
        public FrameLayout leftImageWrapper;
        public FrameLayout rightImageWrapper;
        public ImageView leftImageMask;
        public ImageView rightImageMask;
    }

    private final LayoutInflater inflater;

    public QMessageListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View result = inflater.inflate(R.layout.rc_item_message, null);

        QViewHolder holder = new QViewHolder();
        holder.leftIconView = findViewById(result, R.id.rc_left);
        holder.rightIconView = findViewById(result, R.id.rc_right);
        holder.nameView = findViewById(result, R.id.rc_title);
        holder.contentView = findViewById(result, R.id.rc_content);
        holder.layout = findViewById(result, R.id.rc_layout);
        holder.progressBar = findViewById(result, R.id.rc_progress);
        holder.warning = findViewById(result, R.id.rc_warning);
        holder.readReceipt = findViewById(result, R.id.rc_read_receipt);
        holder.readReceiptRequest = findViewById(result, R.id.rc_read_receipt_request);
        holder.readReceiptStatus = findViewById(result, R.id.rc_read_receipt_status);
        holder.message_check = findViewById(result, R.id.message_check);
        holder.checkboxLayout = findViewById(result, R.id.ll_message_check);
        holder.time = findViewById(result, R.id.rc_time);
        holder.sentStatus = findViewById(result, R.id.rc_sent_status);
        holder.layoutItem = findViewById(result, R.id.rc_layout_item_message);
        // Records whether the time view starts out gone in the freshly inflated layout, before any
        // binding changes it.
        timeGone=holder.time.getVisibility()==View.GONE;
        holder.leftImageMask = findViewById(result, R.id.leftImageMask);
        holder.rightImageMask = findViewById(result, R.id.rightImageMask);
        holder.leftImageWrapper = findViewById(result, R.id.leftImageWrapper);
        holder.rightImageWrapper = findViewById(result, R.id.rightImageWrapper);
        holder.tvTeacher = findViewById(result, R.id.tvTeacher);
        // The click reads the tag that bindView set rather than capturing a user, so a recycled
        // row opens the master it currently shows; a missing or different tag makes the click do
        // nothing.
        holder.tvTeacher.setOnClickListener(v -> {
            Object tag = v.getTag();
            if (!(tag instanceof MasterInfo)) {
                return;
            }
            PageGuider.userDetails(v.getContext(), ((MasterInfo) tag).userId);
        });
        // bindView reads the holder back from this tag and stops if it is absent.
        result.setTag(holder);

        return result;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        // Base binding runs first, so the visibility checks below see the state it left.
        super.bindView(v, position, data);

        QViewHolder holder = (QViewHolder)v.getTag();
        if (holder == null) {
            return;
        }

        if (data == null || data.getContent() == null) {
            return;
        }

        // Looked up from the user-info cache by sender id; when it is null, no teacher or forced
        // name is shown and both masks are reset.
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId());
        boolean hasTeacher = false;

        // The current user's own messages never get a teacher label.
        if (info instanceof QUserInfo && !UserManager.instance().isSelf(info.getUserId())) {
            QUserInfo user = (QUserInfo) info;
            if (user.hasMaster()) {
                hasTeacher = true;
                holder.tvTeacher.setText(user.master.nickname);
                holder.tvTeacher.setTag(user.master);
            }
        }

        ProviderTag messageTag = RongContext.getInstance().getMessageProviderTag(data.getContent().getClass());

        /**
         * 私聊中对方发送的、显示头像的消息，也显示发送者昵称
         */

        if (info != null && data.getConversationType() == Conversation.ConversationType.PRIVATE && messageTag != null && messageTag.showPortrait() && !UserManager.instance().isSelf(info.getUserId())) {
            // Only forces the name on; when the condition fails, nameView keeps whatever the base
            // binding set.
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(info.getName());
        }

        // A sender with a teacher whose name view is gone still gets no label, so the label only
        // appears beside a visible name.
        holder.tvTeacher.setVisibility((hasTeacher && holder.nameView.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);

        // Wrappers copy their icon's visibility so the avatar frame and mask disappear together
        // with the avatar.
        holder.leftImageWrapper.setVisibility(holder.leftIconView.getVisibility());
        holder.rightImageWrapper.setVisibility(holder.rightIconView.getVisibility());

        if (info instanceof QUserInfo) {
            QUserInfo userInfo = (QUserInfo) info;
            // One decoration resource from the sender's sex and charm level goes to both masks;
            // only the side whose wrapper is visible shows it.
            int s = Users.getAvatarDecoration(userInfo.sex, userInfo.charmLevel);
            holder.leftImageMask.setImageResource(s);
            holder.rightImageMask.setImageResource(s);
        } else {
            // Resource 0 resets both masks so a recycled row does not keep the previous sender's
            // decoration.
            holder.leftImageMask.setImageResource(0);
            holder.rightImageMask.setImageResource(0);
        }
    }
}
