/*
 * Lists PhotoAlbum rows, each drawn by an AlbumHolder. Click handlers are attached once per holder
 * in onCreateViewHolder and find the album at click time through getAdapterPosition, so they
 * follow rows that move. onBindViewHolder only refreshes the views. Praise and comment taps first
 * pass through UserPermissionChecker, then reach caller-set listeners along with the position and
 * holder. Opening the details, the picture browser and the author's profile is handled here
 * directly. The listeners are fields set after construction and checked for null when a click
 * arrives.
 */
package com.lorvoro.social.ui.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.permission.UserPermissionChecker;
import com.lorvoro.social.ui.album.BrowseAlbumActivity;
import com.lorvoro.social.ui.album.PhotoAlbumDetailActivity;
import com.lorvoro.social.ui.album.bean.PhotoAlbum;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener;

import java.util.List;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {

    /**
     * The caller owns this list and it is read directly; a caller that changes it must notify this
     * adapter.
     */
    List<PhotoAlbum> albums;
    OnItemPriseListener<PhotoAlbum> onItemPriseListener;
    OnItemCommentListener<PhotoAlbum> onItemCommentListener;
    OnItemDeleteListener<PhotoAlbum> onItemDeleteListener;

    OnSubscribeListener onSubscribeListener;

    public PhotoAlbumAdapter(List<PhotoAlbum> albums) {
        this.albums = albums;
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AlbumHolder holder = new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_album, parent, false));
        // A tap elsewhere on the row opens the album's detail screen by its momentId.
        holder.itemView.setOnClickListener((view) -> {
            int pos = holder.getAdapterPosition();
            PhotoAlbumDetailActivity.start(view.getContext(), albums.get(pos).momentId);
        });
        ((View) holder.itemView.findViewById(R.id.ivAlbumFirst).getParent()).setOnClickListener((view) -> {
            int pos = holder.getAdapterPosition();
            PhotoAlbum album = albums.get(pos);
            BrowseAlbumActivity.start(view.getContext(), album);
        });
        holder.itemView.findViewById(R.id.ivAvatar).setOnClickListener((view) -> {
            PhotoAlbum photoAlbum = albums.get(holder.getAdapterPosition());
            PageGuider.userDetails(view.getContext(), photoAlbum.userId);
        });
        // Subscribing is left entirely to the listener. The button is visible only for other
        // users' unsubscribed albums, as set in AlbumHolder.bindData.
        holder.tvSubscribe.setOnClickListener((view) -> {
            if(null != onSubscribeListener) {
                int pos = holder.getAdapterPosition();
                onSubscribeListener.onSubscribeListener(pos, albums.get(pos));
            }
        });
        holder.itemView.findViewById(R.id.likeContainer).setOnClickListener((view) -> {
            // The listener runs only from the checker's callback, and the position is read inside
            // that callback after the check, not at tap time.
            UserPermissionChecker.get().momentPraiseCheck(view.getContext(), () -> {
                if (onItemPriseListener == null) {
                    return;
                }
                int adapterPosition = holder.getAdapterPosition();
                onItemPriseListener.onItemPraise(adapterPosition, albums.get(adapterPosition), holder);
            });
        });
        holder.itemView.findViewById(R.id.ivComment).setOnClickListener((view) -> {
            UserPermissionChecker.get().momentCommentCheck(view.getContext(), () -> {
                if (onItemCommentListener == null) {
                    return;
                }
                int adapterPosition = holder.getAdapterPosition();
                onItemCommentListener.onItemComment(adapterPosition, albums.get(adapterPosition), holder);
            });
        });
        // A delete tap on a holder no longer tied to a position is dropped before the list is
        // indexed.
        holder.itemView.findViewById(R.id.ivDelete).setOnClickListener((view) -> {
            if(onItemDeleteListener == null) return;
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            onItemDeleteListener.onItemDelete(adapterPosition, albums.get(adapterPosition), holder);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
        // Binding only forwards the album to the holder; bindData decides all of the view state.
        PhotoAlbum photoAlbum = albums.get(position);
        holder.bindData(photoAlbum);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void setOnItemPriseListener(OnItemPriseListener<PhotoAlbum> onItemPriseListener) {
        this.onItemPriseListener = onItemPriseListener;
    }

    public void setOnItemCommentListener(OnItemCommentListener<PhotoAlbum> onItemCommentListener) {
        this.onItemCommentListener = onItemCommentListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener<PhotoAlbum> onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setOnSubscribeListener(OnSubscribeListener onSubscribeListener) {
        this.onSubscribeListener = onSubscribeListener;
    }

    public interface OnSubscribeListener {
        void onSubscribeListener(int position, PhotoAlbum photoAlbum);
    }
}
