/*
 * Lists club notifications of two kinds, a user's request to join a club and an invitation to join
 * one. Each row shows grant and refuse buttons or a processed label. getItemViewType calls
 * resolveResources on an item, then picks its kind from whether applyInfo or inviteInfo is set.
 * onCreateViewHolder builds the matching holder and wires its buttons to the apply or invite
 * listener, passing the tapped NotificationItem and a granted flag. onBindViewHolder fills the
 * shared avatar and nickname, then lets the holder fill the rest. Items of neither kind get an
 * empty view and are not bound.
 */
package com.lorvoro.social.ui.club.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.club.beans.ClubApplyNotifyBean;
import com.lorvoro.social.ui.club.beans.ClubInviteNotifyBean;
import com.lorvoro.social.ui.club.interfaces.OnGrantClubApplyListener;
import com.lorvoro.social.ui.club.interfaces.OnGrantClubInviteListener;
import com.lorvoro.social.ui.home.home3.bean.NotificationItem;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class ClubNotificationAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Distinct view type values. Type 0 marks items of neither kind and falls through to the empty
     * row.
     */
    private static final int TYPE_CLUB_USER_APPLY = 1002;
    private static final int TYPE_CLUB_INVITED_BY_ADMIN = 1003;

    /**
     * Created once from the constructor's context and reused for every holder.
     */
    private LayoutInflater inflater;
    private Context context;
    private List<NotificationItem> notifications;
    private OnGrantClubApplyListener onGrantClubApplyListener;
    private OnGrantClubInviteListener onGrantClubInviteListener;

    public ClubNotificationAdapter(Context context, List<NotificationItem> notifications) {
        this.context = context;
        this.notifications = notifications;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CLUB_USER_APPLY) {
            ApplyHolder holder = new ApplyHolder(inflater.inflate(R.layout.item_club_notification_user_apply,
                    parent, false));
            // Grant and refuse call the same listener, passing true for grant and false for
            // refuse. The item is looked up by the holder's position at tap time.
            holder.findViewById(R.id.tvGrant).setOnClickListener(view -> {
                if (onGrantClubApplyListener != null) {
                    onGrantClubApplyListener.onGrantClubApply(notifications.get(holder.getAdapterPosition()),
                            true);
                }
            });
            holder.findViewById(R.id.tvRefuse).setOnClickListener(view -> {
                if (onGrantClubApplyListener != null) {
                    onGrantClubApplyListener.onGrantClubApply(notifications.get(holder.getAdapterPosition()),
                            false);
                }
            });
            return holder;
        } else if (viewType == TYPE_CLUB_INVITED_BY_ADMIN) {
            InviteHolder holder = new InviteHolder(inflater.inflate(R.layout.item_club_notification_invited_by_admin,
                    parent, false));
            // Same wiring as the apply row, but against the invite listener.
            holder.findViewById(R.id.tvGrant).setOnClickListener(view -> {
                if (onGrantClubInviteListener != null) {
                    onGrantClubInviteListener.onGrantClubInvite(notifications.get(holder.getAdapterPosition()),
                            true);
                }
            });
            holder.findViewById(R.id.tvRefuse).setOnClickListener(view -> {
                if (onGrantClubInviteListener != null) {
                    onGrantClubInviteListener.onGrantClubInvite(notifications.get(holder.getAdapterPosition()),
                            false);
                }
            });
            return holder;
        }
        // An empty row is returned when getItemViewType gives 0, meaning an item has neither
        // applyInfo nor inviteInfo.
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Empty rows have none of the views used below, so they are left unbound.
        if (!(holder instanceof ApplyHolder) && !(holder instanceof InviteHolder)) {
            return;
        }
        NotificationItem notificationItem = notifications.get(position);
        // The avatar and nickname views exist in both layouts, so they are filled here before the
        // kind-specific part.
        holder.image(R.id.ivAvatar,
                QImageLoader.getAvatarUrl(notificationItem.fromUserAvatar));
        holder.text(R.id.tvNickname, notificationItem.fromUserNickname);
        if (holder instanceof ApplyHolder) {
            ((ApplyHolder) holder).setData(notificationItem);
        } else if (holder instanceof InviteHolder) {
            ((InviteHolder) holder).setData(notificationItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        NotificationItem notificationItem = notifications.get(position);
        // Called each time the view type is requested, before applyInfo and inviteInfo are read.
        notificationItem.resolveResources();
        // applyInfo is checked first, so an item carrying both is shown as a join request.
        if (notificationItem.applyInfo != null) {
            return TYPE_CLUB_USER_APPLY;
        }
        if (notificationItem.inviteInfo != null) {
            return TYPE_CLUB_INVITED_BY_ADMIN;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    private static class ApplyHolder extends ViewHolder {
        public ApplyHolder(View view) {
            super(view);
        }

        public void setData(NotificationItem notificationItem) {
            ClubApplyNotifyBean clubApplyNotifyBean = notificationItem.applyInfo;
            // The title is built as HTML with the club name inside a font tag colored #000, then
            // rendered by textFromHTML.
            textFromHTML(R.id.tvTitle,
                    String.format("申请加入 <font color='%s'>%s</font>",
                            "#000", clubApplyNotifyBean.clubName));
            text(R.id.tvReason, clubApplyNotifyBean.content);
            // All three status views are hidden first because the holder is recycled; otherwise a
            // row could keep the label or buttons of a previous item. Then exactly one state is
            // shown: the label if processed, otherwise both buttons.
            reset();
            if (clubApplyNotifyBean.isProcessed()) {
                findViewById(R.id.tvProcessed).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tvGrant).setVisibility(View.VISIBLE);
                findViewById(R.id.tvRefuse).setVisibility(View.VISIBLE);
            }
        }

        public void reset() {
            findViewById(R.id.tvProcessed).setVisibility(View.GONE);
            findViewById(R.id.tvGrant).setVisibility(View.GONE);
            findViewById(R.id.tvRefuse).setVisibility(View.GONE);
        }
    }

    private static class InviteHolder extends ViewHolder {
        public InviteHolder(View view) {
            super(view);
        }

        public void setData(NotificationItem notificationItem) {
            ClubInviteNotifyBean clubInviteNotifyBean = notificationItem.inviteInfo;
            textFromHTML(R.id.tvTitle,
                    String.format("邀您加入 <font color='%s'>%s</font>",
                            "#000", clubInviteNotifyBean.clubName));
            // The reason line is built from the club name instead of a content field of the bean.
            text(R.id.tvReason,
                    String.format("同意即可加入%s", clubInviteNotifyBean.clubName));
            // Same hide-then-show sequence as the apply row, for the same recycling reason.
            reset();
            if (clubInviteNotifyBean.isProcessed()) {
                findViewById(R.id.tvProcessed).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tvGrant).setVisibility(View.VISIBLE);
                findViewById(R.id.tvRefuse).setVisibility(View.VISIBLE);
            }
        }

        public void reset() {
            findViewById(R.id.tvProcessed).setVisibility(View.GONE);
            findViewById(R.id.tvGrant).setVisibility(View.GONE);
            findViewById(R.id.tvRefuse).setVisibility(View.GONE);
        }
    }

    public void setOnGrantClubApplyListener(OnGrantClubApplyListener onGrantClubApplyListener) {
        this.onGrantClubApplyListener = onGrantClubApplyListener;
    }

    public void setOnGrantClubInviteListener(OnGrantClubInviteListener onGrantClubInviteListener) {
        this.onGrantClubInviteListener = onGrantClubInviteListener;
    }
}
