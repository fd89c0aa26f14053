/*
 * Shows one photo album as a header row followed by its comments, all in one RecyclerView list.
 * Position 0 is always the header, bound from headerData, and every later position p shows
 * comments.get(p - 1), so getItemCount, getItemViewType and both holders rely on that one-row
 * offset. Click handlers are attached once per holder in onCreateViewHolder. They read headerData
 * and the holder's current position only when tapped, so they stay correct after rebinding.
 * Praise, comment, delete, reply and subscribe taps are forwarded to listeners set by the caller,
 * and a tap whose listener is null does nothing.
 */
package com.lorvoro.social.ui.album.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.kotlin.support.FunctionsKt;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.permission.UserPermissionChecker;
import com.lorvoro.social.tools.text.span.FixedClickableSpan;
import com.lorvoro.social.ui.album.BrowseAlbumActivity;
import com.lorvoro.social.ui.album.bean.PhotoAlbum;
import com.lorvoro.social.ui.circle.bean.CircleComment;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class PhotoDetailAlbumAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * View type for position 0 only; every other position reports 2, which goes to the comment
     * branch of onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 1;

    /**
     * Album shown in the header. It stays null until setHeaderData is called, and while it is null
     * the header row is inflated but never bound.
     */
    PhotoAlbum headerData;
    /**
     * This is the caller's own list, not a copy. A comment added at index i outside the adapter
     * sits at adapter position i + 1, so any notify call must include that header offset.
     */
    private final List<CircleComment> comments;

    private OnItemPriseListener<PhotoAlbum> onItemPriseListener;
    private OnItemCommentListener<PhotoAlbum> onItemCommentListener;
    private OnItemDeleteListener<PhotoAlbum> onItemDeleteListener;

    private OnReplayUserListener onReplayUserListener;
    private OnSubscribeListener onSubscribeListener;

    public PhotoDetailAlbumAdapter(List<CircleComment> comments) {
        this.comments = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            AlbumHolder holder = new AlbumHolder(inflater.inflate(R.layout.item_photo_album, parent, false));
            ((View) holder.findViewById(R.id.ivAlbumFirst).getParent()).setOnClickListener(view -> {
                BrowseAlbumActivity.start(view.getContext(), headerData);
            });
            holder.findViewById(R.id.ivAvatar).setOnClickListener(view -> {
                if (null == headerData) {
                    return;
                }
                PageGuider.userDetails(view.getContext(), headerData.userId);
            });
            // Praise reaches its listener only after the permission checker runs its callback. The
            // position is always 0 because the header is the first row, and the holder is passed
            // along with it.
            holder.findViewById(R.id.likeContainer).setOnClickListener(view -> {
                //点赞
                UserPermissionChecker.get().momentPraiseCheck(view.getContext(), () -> {
                    if (null == onItemPriseListener) {
                        return;
                    }
                    onItemPriseListener.onItemPraise(0, headerData, holder);
                });
            });
            holder.findViewById(R.id.ivComment).setOnClickListener(view -> {
                //评论
                UserPermissionChecker.get().momentCommentCheck(view.getContext(), () -> {
                    if (null == onItemCommentListener) {
                        return;
                    }
                    onItemCommentListener.onItemComment(0, headerData, holder);
                });
            });
            // Unlike praise and comment, delete goes straight to its listener with no permission
            // check.
            holder.findViewById(R.id.ivDelete).setOnClickListener(view -> {
                //删除
                if (null == onItemDeleteListener) {
                    return;
                }
                onItemDeleteListener.onItemDelete(0, headerData, holder);
            });
            // Subscribe passes only position 0 and the album, not the holder.
            holder.findViewById(R.id.tvSubscribe).setOnClickListener(view -> {
                if (null == onSubscribeListener) {
                    return;
                }
                onSubscribeListener.onSubscribeListener(0, headerData);
            });
            return holder;
        } else {
            CommentHolder holder = new CommentHolder(inflater.inflate(R.layout.item_friend_circle_comment, parent, false));
            // Tapping anywhere on a comment row starts a reply. The null check on the listener
            // runs before the permission check, so without a listener no check is made.
            holder.itemView.setOnClickListener(view -> {
                if (null == onReplayUserListener) {
                    return;
                }
                UserPermissionChecker.get().momentCommentCheck(view.getContext(), () -> {
                    // The adapter position minus one for the header gives the comment index; for
                    // example, position 3 is comments.get(2). The position is read when the
                    // permission callback runs, not when the tap happens.
                    int realPosition = holder.getAdapterPosition() - 1;
                    CircleComment comment = comments.get(realPosition);
                    onReplayUserListener.onReplyUser(realPosition, comment);
                });
            });
            // The avatar opens the commenter's profile with no permission check, using the same
            // position-to-index mapping.
            holder.findViewById(R.id.ivAvatar).setOnClickListener(view -> {
                int realPosition = holder.getAdapterPosition() - 1;
                CircleComment comment = comments.get(realPosition);
                PageGuider.userDetails(view.getContext(), comment.userId);
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A header holder with null headerData falls through here. It is not a CommentHolder, so
        // nothing is bound and it keeps its inflated or earlier content.
        if (holder instanceof AlbumHolder && null != headerData) {
            ((AlbumHolder) holder).bindData(headerData);
            return;
        }
        if (holder instanceof CommentHolder) {
            // Position 1 is the first comment, at index 0.
            CircleComment comment = comments.get(position - 1);
            holder.image(R.id.ivAvatar, comment.getAvatarURL());
            holder.text(R.id.tvName, comment.nickname);
            holder.text(R.id.tvTime, FunctionsKt.elapsedTime(comment.createTime));
            // A reply is shown as a formatted string whose nickname part is a clickable span. A
            // plain comment shows its content unchanged.
            if (comment.hasReplyUser()) {
                //回复某人的评论
                TextView tvContent = holder.findViewById(R.id.tvComment);
                String replayUserNickname = "@" + comment.replyUserNickname;
                String content = String.format("回复%s: %s", replayUserNickname, comment.content);
                // The span covers the "@nickname" part only: it starts after the two-character
                // "回复" prefix and ends before the colon. For "@Ann" (length 4), end = 2 + 4 = 6,
                // so characters 2..5 are covered.
                int end = 2 + replayUserNickname.length();
                SpannableString string = new SpannableString(content);
                // Tapping the span opens the profile of the user being replied to. Taps elsewhere
                // in the text view fall to the empty onTextViewClick and do nothing.
                string.setSpan(new FixedClickableSpan(tvContent, 0xffedd2a3).setClickEventCallback(new FixedClickableSpan.ClickEventCallback() {
                    @Override
                    public void onSpanClick() {
                        PageGuider.userDetails(tvContent.getContext(), comment.replyUserId);
                    }

                    @Override
                    public void onTextViewClick() {
                    }
                }), 2, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod routes touches on the text view to its clickable spans;
                // without it the span would not react to taps.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                holder.text(R.id.tvComment, string);
            } else {
                holder.text(R.id.tvComment, comment.content);
            }
        }
    }

    /**
     * Replacing the album refreshes only position 0, so the comment rows are not rebound.
     */
    public void setHeaderData(PhotoAlbum data) {
        this.headerData = data;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so an empty comment list still gives one row.
        return comments.size() + 1;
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

    public void setOnReplayUserListener(OnReplayUserListener onReplayUserListener) {
        this.onReplayUserListener = onReplayUserListener;
    }

    public void setOnSubscribeListener(OnSubscribeListener onSubscribeListener) {
        this.onSubscribeListener = onSubscribeListener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 maps to TYPE_HEADER (1), and positions 1, 2 and onward all map
        // to 2.
        return position == 0 ? TYPE_HEADER : 2;
    }

    /**
     * Receives the tapped comment and its index in the comments list, not its adapter position.
     */
    public interface OnReplayUserListener {
        /**
         * 回复某人
         */
        void onReplyUser(int position, CircleComment user);
    }

    /**
     * Called only from the header's subscribe button, always with position 0.
     */
    public interface OnSubscribeListener {
        /**
         * 订阅相册
         */
        void onSubscribeListener(int position, PhotoAlbum album);
    }
}
