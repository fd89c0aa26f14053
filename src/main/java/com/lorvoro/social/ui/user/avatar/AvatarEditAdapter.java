/*
 * Backs a fixed grid of avatar cells: items in the media list show as pictures, every later
 * position shows an add cell, and taps go to the edit callback. The same adapter serves as the
 * touch state provider, so drag reordering changes the list through swap. A modified flag is
 * cleared by setData and set by add, remove, replace and swap, so callers can tell whether the
 * list differs from what was loaded.
 */
package com.lorvoro.social.ui.user.avatar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.user.beans.QMedia;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class AvatarEditAdapter extends RecyclerView.Adapter<ViewHolder> implements AvatarTouchStateProvider {

    /**
     * Upper bound on avatars, used to compute the remaining slots; for example, four items leave
     * two.
     */
    private static final int MAX_COUNT_OF_PIC = 6;
    private static final int TYPE_PIC = 10;
    private static final int TYPE_ADD_PIC = 11;

    /**
     * Owned list in display order: grid position i shows element i, and getMedias hands out this
     * same list object.
     */
    private List<QMedia> mediaList = new ArrayList<>();
    private AvatarEditCallback editCallback;
    private boolean hasModified;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_PIC) {
            ViewHolder holder = new ViewHolder(layoutInflater.inflate(R.layout.item_avatar_edit_display, parent, false));
            // The listener reads the holder's current adapter position when tapped, so it stays
            // correct after drag moves without rebinding.
            holder.itemView.setOnClickListener(v -> {
                if (editCallback != null) {
                    editCallback.onAvatarClick(holder.getAdapterPosition());
                }
            });
            return holder;
        } else if (viewType == TYPE_ADD_PIC) {
            ViewHolder holder = new ViewHolder(layoutInflater.inflate(R.layout.item_avatar_edit_add, parent, false));
            // The add cell reports how many more avatars fit, computed at tap time from the
            // current list size.
            holder.itemView.setOnClickListener(v -> {
                if (editCallback != null) {
                    editCallback.onAddAvatar(getAvailableCount());
                }
            });
            return holder;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are pictures and any position at or past it is an add
        // cell; with two items, positions 2 through 5 are add cells.
        return position < mediaList.size() ? TYPE_PIC : TYPE_ADD_PIC;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Add cells need no binding, so only picture positions are filled in.
        if (position < mediaList.size()) {
            QMedia media = mediaList.get(position);
            holder.image(R.id.ivImg, media.getUrl());
            // The status line shows only for reviewing or not-passed media; not-passed text is
            // drawn in a red tone, and other text in opaque white.
            holder.setVisibility(R.id.tvStatus, media.needShowStatus() ? View.VISIBLE : View.GONE);
            holder.textColor(R.id.tvStatus, media.status == QMedia.STATUS_NOT_PASSED ? 0xFFFF6666 : 0xFFFFFFFF);
            holder.text(R.id.tvStatus, media.getStatusText());
        }
    }

    @Override
    public boolean canMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only picture cells can be dragged; add cells report false.
        return holderHasContent(viewHolder);
    }

    @Override
    public boolean canSwap(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return holderHasContent(viewHolder) && holderHasContent(target);
    }

    @Override
    public void swap(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        QMedia temp = mediaList.remove(from);
        mediaList.add(to, temp);
        hasModified = true;
    }

    /**
     * A holder has content when its adapter position falls inside the media list.
     */
    private boolean holderHasContent(RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        return pos < mediaList.size();
    }

    /**
     * Copies the given items into the owned list, treats null as empty, and resets the modified
     * flag because this load is the baseline.
     */
    public void setData(List<QMedia> data) {
        mediaList.clear();
        if (data != null) {
            mediaList.addAll(data);
        }
        hasModified = false;
        notifyDataSetChanged();
    }

    public void add(QMedia item) {
        mediaList.add(item);
        hasModified = true;
        notifyDataSetChanged();
    }

    public void remove(int index) {
        // Every later position shifts when an item is removed, so the whole grid is refreshed.
        mediaList.remove(index);
        hasModified = true;
        notifyDataSetChanged();
    }

    public void replace(int index, QMedia item) {
        // Only one cell changes, so a single-item notification is enough; index must lie inside
        // the list.
        mediaList.set(index, item);
        hasModified = true;
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        // The grid always reports six cells whatever the list size, and slots past the list become
        // add cells.
        return 6;
    }

    public boolean isEmpty() {
        return mediaList.isEmpty();
    }

    public boolean hasModified() {
        return hasModified;
    }

    public int getAvailableCount() {
        // Remaining slots, for example six minus four items gives two; this value is passed to
        // onAddAvatar.
        return MAX_COUNT_OF_PIC - mediaList.size();
    }

    public List<QMedia> getMedias() {
        return mediaList;
    }

    public QMedia getAvatar() {
        // The first item is the avatar; when the list is empty, a new photo-type QMedia with an
        // empty url is returned and not stored.
        if (mediaList.isEmpty()) {
            return new QMedia("", QMedia.TYPE_PHOTO);
        }
        return mediaList.get(0);
    }

    public void setEditCallback(AvatarEditCallback editCallback) {
        this.editCallback = editCallback;
    }
}
