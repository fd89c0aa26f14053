/*
 * Shows clubs as rows of avatar, name and introduction, using one caller-chosen layout for every
 * row. Taps are reported to an optional listener with the tapped position, holder and club.
 */
package com.lorvoro.social.ui.club.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.club.beans.ClubItem;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.OnItemClickListener;
import org.torletor.core.adapter.ViewHolder;

public class ClubListAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Layout choices for the constructor's layout argument. The adapter has no view types, so
     * every row inflates the same layout.
     */
    public static final int LAYOUT_NORMAL_CLUB_LIST = R.layout.item_club;
    public static final int LAYOUT_USER_CLUB_LIST = R.layout.item_club1;

    private List<ClubItem> clubItems;
    private int layout;
    private OnItemClickListener<ClubItem> onItemClickListener;

    public ClubListAdapter(int layout) {
        this.clubItems = new ArrayList<>();
        this.layout = layout;
    }

    public ClubListAdapter(List<ClubItem> clubItems, int layout) {
        this.clubItems = clubItems;
        this.layout = layout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener == null) {
                return;
            }
            // The position is read at tap time, so the listener gets the club currently bound to
            // this holder.
            int pos = holder.getAdapterPosition();
            ClubItem clubItem = clubItems.get(pos);
            onItemClickListener.onItemClick(pos, holder, clubItem);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClubItem clubItem = clubItems.get(position);
        // The raw clubAvatar value goes through QImageLoader.getAvatarUrl before loading.
        holder.image(R.id.ivClubAvatar, QImageLoader.getAvatarUrl(clubItem.clubAvatar));
        holder.text(R.id.tvClubName, clubItem.clubName);
        holder.text(R.id.tvDesc, clubItem.introduce);

    }

    @Override
    public int getItemCount() {
        return clubItems.size();
    }

    /**
     * Replaces the contents of the held list in place instead of swapping the reference; a null
     * argument leaves the list empty. notifyDataSetChanged then redraws every row.
     */
    public void setData(List<ClubItem> clubItems) {
        this.clubItems.clear();
        if (clubItems != null) {
            this.clubItems.addAll(clubItems);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<ClubItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
