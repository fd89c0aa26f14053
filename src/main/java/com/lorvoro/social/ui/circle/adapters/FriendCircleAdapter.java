/*
 * Feed adapter for friend-circle posts, with one FriendCircleHolder per item. All click handlers
 * are attached once, in onCreateViewHolder. Each handler looks up its item only when clicked, by
 * the holder's current adapter position, so it follows inserts and removals. The row itself opens
 * the details screen and the avatar opens the author's profile. Comment and like go through a
 * permission check before calling the listener the host set, and delete and full-screen video act
 * on the item directly.
 */
package com.lorvoro.social.ui.circle.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.permission.UserPermissionChecker;
import com.lorvoro.social.tools.components.BrowseVideoActivity;
import com.lorvoro.social.ui.circle.FriendCircleDetailsActivity;
import com.lorvoro.social.ui.circle.bean.FriendCircleItem;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.ToastHelper;

public class FriendCircleAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Passed to every FriendCircleHolder created here as its video tag; the details adapter uses a
     * different tag.
     */
    public static final String VIDEO_TAG = "friend_circle_video";

    /**
     * The list is held by reference, so changes the caller makes to it show up here once the
     * caller notifies the adapter.
     */
    private List<FriendCircleItem> items;

    private OnItemPriseListener<FriendCircleItem> onItemPriseListener;

    private OnItemCommentListener<FriendCircleItem> onItemCommentListener;

    private OnItemDeleteListener<FriendCircleItem> onItemDeleteListener;

    public FriendCircleAdapter(List<FriendCircleItem> items, int type) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only one view type exists, so every row is a FriendCircleHolder.
        FriendCircleHolder holder = new FriendCircleHolder(inflater.inflate(R.layout.item_friend_circle, parent, false), VIDEO_TAG);

        holder.itemView.setOnClickListener(v -> {
            int position = getActualHolderPosition(holder);
            FriendCircleItem item = items.get(position);
            FriendCircleDetailsActivity.start(v.getContext(), item.momentId);
        });

        holder.findViewById(R.id.ivAvatar).setOnClickListener(v -> {
            int position = getActualHolderPosition(holder);
            FriendCircleItem item = items.get(position);
            PageGuider.INSTANCE.userDetails(v.getContext(), item.userId);
        });

        // With no comment listener set, the tap is ignored before any permission check runs.
        holder.findViewById(R.id.ivComment).setOnClickListener(v -> {
            if (onItemCommentListener == null) {
                return;
            }

            // The lookup runs inside the permission callback, so the position used is the one at
            // the moment the check passes.
            UserPermissionChecker.get().momentCommentCheck(v.getContext(), () -> {
                int position = getActualHolderPosition(holder);
                FriendCircleItem item = items.get(position);
                // 判断是否是自己
                if (UserManager.instance().isSelf(item.userId)) {
                    ToastHelper.show("不能给自己评论");
                    return;
                }

                onItemCommentListener.onItemComment(position, item, holder);
            });
        });

        // Liking has no self check; once the permission check passes, any item goes to the praise
        // listener.
        holder.findViewById(R.id.likeContainer).setOnClickListener(v -> {
            if (onItemPriseListener == null) {
                return;
            }

            UserPermissionChecker.get().momentPraiseCheck(v.getContext(), () -> {
                int position = getActualHolderPosition(holder);
                FriendCircleItem item = items.get(position);
                onItemPriseListener.onItemPraise(position, item, holder);
            });
        });

        holder.videoPlayer.getIvFullscreen().setOnClickListener(v -> {
            int position = getActualHolderPosition(holder);
            FriendCircleItem item = items.get(position);
            // The video container view is passed along with the cover and URL, so the browser
            // opens from that view.
            BrowseVideoActivity.start(holder.flVideoContainer, item.getVideoThumbnail(), item.getVideoURL());
        });

        holder.findViewById(R.id.ivDelete).setOnClickListener(v -> {
            if (onItemDeleteListener == null) {
                return;
            }

            int position = getActualHolderPosition(holder);
            // Deleting a row that is already leaving the list, with a position of -1, is ignored
            // rather than indexing items with -1.
            if (position == RecyclerView.NO_POSITION) return;
            FriendCircleItem item = items.get(position);
            onItemDeleteListener.onItemDelete(position, item, holder);
        });

        return holder;
    }

    /**
     * All lookups go through this single helper, so a change to how positions are mapped only
     * needs to happen here.
     */
    private int getActualHolderPosition(ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof FriendCircleHolder) {
            // The item and the position passed to bindData both come from the holder's adapter
            // position, not from the position argument.
            FriendCircleItem item = items.get(getActualHolderPosition(holder));
            ((FriendCircleHolder) holder).bindData(getActualHolderPosition(holder), item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemPriseListener(OnItemPriseListener<FriendCircleItem> onItemPriseListener) {
        this.onItemPriseListener = onItemPriseListener;
    }

    public void setOnItemCommentListener(OnItemCommentListener<FriendCircleItem> onItemCommentListener) {
        this.onItemCommentListener = onItemCommentListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener<FriendCircleItem> onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

}
