/*
 * Lists club group members as avatar and nickname rows. When showMemberOperation is set, an invite
 * tile and a kick-out tile follow the members. Each row's kind comes only from its position:
 * getItemCount adds the two tiles only when the flag is set, and getItemViewType maps positions
 * past the member list to them. Click handlers are attached once per holder in onCreateViewHolder.
 * They read the flag and listener fields when the tap happens, so setters called after holders
 * exist still take effect.
 */
package com.lorvoro.social.ui.club.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.ui.club.beans.ClubMember;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.ViewHelper;

public class ClubGroupMemberAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private static final int TYPE_MEMBER = 11;
    private static final int TYPE_INVITE_MEMBER = 12;
    private static final int TYPE_KICK_OUT_MEMBER = 13;

    private List<ClubMember> members;
    private boolean canBrowseUser;
    /**
     * Set only through the constructor; it decides whether the invite and kick-out tiles are
     * counted as items.
     */
    private boolean showMemberOperation;
    private OnInviteMemberListener onInviteMemberListener;
    private OnKickOutMemberListener onKickOutMemberListener;

    public ClubGroupMemberAdapter(List<ClubMember> members, boolean showMemberOperation) {
        this.members = members;
        this.showMemberOperation = showMemberOperation;
    }

    public void setCanBrowseUser(boolean canBrowseUser) {
        this.canBrowseUser = canBrowseUser;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MEMBER) {
            MemberHolder holder = new MemberHolder(inflater.inflate(R.layout.item_club_member, parent, false));
            // The member is looked up by the holder's position at tap time, not at creation,
            // because the holder is reused for other rows.
            holder.itemView.setOnClickListener(view -> {
                // canBrowseUser is checked on every tap, so changing it later takes effect without
                // rebinding.
                if (!canBrowseUser) {
                    return;
                }
                PageGuider.userDetails(view.getContext(), members.get(holder.getAdapterPosition()).userId);
            });
            return holder;
        } else if (viewType == TYPE_INVITE_MEMBER) {
            InviteHolder holder = new InviteHolder(inflater.inflate(R.layout.item_club_member_invite, parent, false));
            // Invite and kick-out taps go through FastClickDetector.detect and then to the
            // matching listener. With no listener set, the tap does nothing.
            holder.itemView.setOnClickListener(view -> FastClickDetector.detect(() -> {
                if (onInviteMemberListener == null) {
                    return;
                }
                onInviteMemberListener.onInviteMember();
            }));
            return holder;
        } else if (viewType == TYPE_KICK_OUT_MEMBER) {
            KickOutHolder holder = new KickOutHolder(inflater.inflate(R.layout.item_club_member_kick_out, parent, false));
            holder.itemView.setOnClickListener(view -> FastClickDetector.detect(() -> {
                if (onKickOutMemberListener == null) {
                    return;
                }
                onKickOutMemberListener.onKickOutMember();
            }));
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof MemberHolder) {
            ClubMember member = members.get(position);
            // The first member row is treated as the owner and gets the owner tag. Other rows pass
            // 0 rather than skipping the call, so the tag is set again on every bind.
            boolean isOwner = position == 0;
            ViewHelper.setDrawableRight(holder.findViewById(R.id.tvNickname),
                    isOwner ? R.drawable.ic_group_owner_tag : 0);
            holder.image(R.id.ivAvatar, member.getAvatarUrl());
            holder.text(R.id.tvNickname, member.nickname);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below members.size() are members, members.size() is the invite tile, and
        // members.size() + 1 is the kick-out tile. With 3 members and operations shown,
        // getItemCount is 5: positions 0 to 2 are members, 3 is invite and 4 is kick out.
        boolean isKickOutOperation = false;
        if (position == members.size() + 1) {
            isKickOutOperation = true;
        }
        return position < members.size()
                ? TYPE_MEMBER : (isKickOutOperation ? TYPE_KICK_OUT_MEMBER : TYPE_INVITE_MEMBER);
    }

    @Override
    public int getItemCount() {
        // Two extra slots for the invite and kick-out tiles; without showMemberOperation only
        // member rows are counted.
        return showMemberOperation ? members.size() + 2 : members.size();
    }

    /**
     * The empty holder subclasses let onBindViewHolder pick out member rows with instanceof; the
     * operation tiles are not bound.
     */
    static class MemberHolder extends ViewHolder {
        public MemberHolder(View view) {
            super(view);
        }
    }
    static class InviteHolder extends ViewHolder {
        public InviteHolder(View view) {
            super(view);
        }
    }
    static class KickOutHolder extends ViewHolder {
        public KickOutHolder(View view) {
            super(view);
        }
    }

    public void setOnInviteMemberListener(OnInviteMemberListener onInviteMemberListener) {
        this.onInviteMemberListener = onInviteMemberListener;
    }

    public void setOnKickOutMemberListener(OnKickOutMemberListener onKickOutMemberListener) {
        this.onKickOutMemberListener = onKickOutMemberListener;
    }

    public interface OnInviteMemberListener {
        void onInviteMember();
    }

    public interface OnKickOutMemberListener {
        void onKickOutMember();
    }
}
