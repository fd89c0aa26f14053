/*
 * Shows an upload tile followed by preset club avatars. Position 0 is always the upload tile and
 * preset i sits at position i + 1, so item counting, binding and click handling all shift by one.
 * A tap on position 0 asks for a gallery pick; any other tap reports that preset's picUrl.
 */
package com.lorvoro.social.ui.club.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.club.beans.PresetAvatar;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class SetClubAvatarAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Filled only by setData. It starts empty, so the list then shows just the upload tile.
     */
    private final List<PresetAvatar> avatars = new ArrayList<>();
    private OnPickFromGalleryCallback onPickFromGalleryCallback;
    private OnAvatarPickCallback onAvatarPickCallback;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_set_club_avatar, parent, false));
        holder.itemView.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            // With three presets there are four items, and tapping position 2 reports
            // avatars.get(1).picUrl.
            if (pos == 0) {
                if (onPickFromGalleryCallback != null) {
                    onPickFromGalleryCallback.pickFromGallery();
                }
            } else {
                if (onAvatarPickCallback != null) {
                    onAvatarPickCallback.onAvatarPicked(avatars.get(pos - 1).picUrl);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == 0) {
            // The upload tile uses a local mipmap and returns early, so no preset lookup happens
            // for position 0.
            holder.image(R.id.image, R.mipmap.ic_club_avatar_upload);
            return;
        }
        QImageLoader.loadAvatar(holder.findViewById(R.id.image), avatars.get(position - 1).picUrl);
    }

    @Override
    public int getItemCount() {
        return avatars.size() + 1;
    }

    public void setData(List<PresetAvatar> avatars) {
        // Null or empty input is ignored, keeping the current presets instead of clearing them.
        if (avatars == null || avatars.isEmpty()) {
            return;
        }
        this.avatars.clear();
        this.avatars.addAll(avatars);
        notifyDataSetChanged();
    }

    public void setOnPickFromGalleryCallback(OnPickFromGalleryCallback onPickFromGalleryCallback) {
        this.onPickFromGalleryCallback = onPickFromGalleryCallback;
    }

    public void setOnAvatarPickCallback(OnAvatarPickCallback onAvatarPickCallback) {
        this.onAvatarPickCallback = onAvatarPickCallback;
    }

    public interface OnAvatarPickCallback {
        void onAvatarPicked(String avatarUrl);
    }

    public interface OnPickFromGalleryCallback {
        void pickFromGallery();
    }
}
