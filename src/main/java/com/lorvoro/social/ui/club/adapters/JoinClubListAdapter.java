/*
 * Shows clubs a user can join. Each row has an avatar, a name, a tag that depends on the page
 * type, and two counts followed by the server-configured integral name. Tapping a row opens
 * ClubPreviewActivity with that club's id.
 */
package com.lorvoro.social.ui.club.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.club.ClubPreviewActivity;
import com.lorvoro.social.ui.club.JoinClubListFragmentKt;
import com.lorvoro.social.ui.club.beans.ClubItem;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.ViewHelper;

public class JoinClubListAdapter extends RecyclerView.Adapter<JoinClubListAdapter.Holder> {

    private List<ClubItem> clubs;
    /**
     * Page type from JoinClubListFragmentKt. It is fixed at construction and used only to pick the
     * name tag.
     */
    private int pageType;

    public JoinClubListAdapter(List<ClubItem> clubs, int pageType) {
        this.clubs = clubs;
        this.pageType = pageType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Holder holder = new Holder(inflater.inflate(R.layout.item_join_club, parent, false));
        holder.itemView.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            // The position is read at tap time, and the parent's context is used to start the
            // activity.
            ClubPreviewActivity.start(parent.getContext(), clubs.get(pos).clubId);
        });
        // Both icons show the same server-configured image on every row, so they are loaded once
        // per holder here instead of on each bind.
        QImageLoader.loadOriginal(holder.findViewById(R.id.ivRoseIcon), ServerConfigData.consumeIntegralIcon);
        QImageLoader.loadOriginal(holder.findViewById(R.id.ivTotalRoseIcon), ServerConfigData.consumeIntegralIcon);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The tag is applied on every bind, although it is the same for all rows of one adapter.
        ViewHelper.setDrawableRight(holder.findViewById(R.id.tvGroupName), getDecorationRes());
        ClubItem club = clubs.get(position);
        holder.text(R.id.tvGroupName, club.clubName);
        holder.image(R.id.ivClubAvatar, QImageLoader.getAvatarUrl(club.clubAvatar));
        // With giftRoseCount 5, the text is "x5" followed directly by integralName, with no space.
        holder.text(R.id.tvPresentCount, String.format("x%s%s", club.giftRoseCount, ServerConfigData.integralName));
        holder.text(R.id.tvTotalPresentCount, String.format("x%s%s", club.totalSendRose, ServerConfigData.integralName));
    }

    private int getDecorationRes() {
        // TYPE_JOIN_CLUB_ALL shows no tag, TYPE_JOIN_CLUB_RICHEST the rich tag, and any other value
        // the new tag.
        if (pageType == JoinClubListFragmentKt.TYPE_JOIN_CLUB_ALL) {
            return 0;
        }
        return pageType == JoinClubListFragmentKt.TYPE_JOIN_CLUB_RICHEST ? R.drawable.ic_group_tag_rich : R.drawable.ic_group_tag_new;
    }

    @Override
    public int getItemCount() {
        return clubs.size();
    }

    public static class Holder extends ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }
}
