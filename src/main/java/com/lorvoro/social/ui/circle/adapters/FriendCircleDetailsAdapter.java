/*
 * Post detail list with one header row, adapter position 0, showing the post itself from
 * headerData, followed by one row per comment; comment at index i sits at adapter position i + 1.
 * Header handlers read headerData only when clicked, and setHeaderData refreshes just row 0.
 * Comment rows subtract 1 from the adapter position to index comments. A comment that replies to
 * someone shows a clickable "@nickname" span that opens that user's profile. Like, comment and
 * reply actions pass a permission check before reaching the host's listeners.
 */
package com.lorvoro.social.ui.circle.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.kotlin.support.FunctionsKt;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.permission.UserPermissionChecker;
import com.lorvoro.social.tools.Colors;
import com.lorvoro.social.tools.components.BrowseImageActivity;
import com.lorvoro.social.tools.components.BrowseVideoActivity;
import com.lorvoro.social.tools.text.span.FixedClickableSpan;
import com.lorvoro.social.ui.album.adapter.CommentHolder;
import com.lorvoro.social.ui.circle.bean.CircleComment;
import com.lorvoro.social.ui.circle.bean.FriendCircleItem;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnReplayUserListener;
import com.lorvoro.social.ui.home.home3.adapter.image.FeedImageHelper;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.ToastHelper;

public class FriendCircleDetailsAdapter extends RecyclerView.Adapter<ViewHolder> {

    public static final String VIDEO_TAG = "friend_circle_details_video";
    /**
     * Header rows use type 1 and every comment row uses type 2, as assigned in getItemViewType.
     */
    private static final int TYPE_HEADER = 1;

    /**
     * One shared image helper per adapter; clicking an image opens the browser with the header
     * post's full URLs and thumbnails, not with the lists the click itself supplies.
     */
    private FeedImageHelper imageHelper;
    private FriendCircleItem headerData;
    private List<CircleComment> comments;

    private OnItemPriseListener<FriendCircleItem> onItemPriseListener;

    private OnItemCommentListener<FriendCircleItem> onItemCommentListener;

    private OnItemDeleteListener<FriendCircleItem> onItemDeleteListener;

    private OnReplayUserListener<CircleComment> onReplayUserListener;

    public FriendCircleDetailsAdapter(Context context, List<CircleComment> comments) {
        this.comments = comments;
        setupImageHelper(context);
    }

    private void setupImageHelper(Context context) {
        imageHelper = new FeedImageHelper(context);
        imageHelper.setClickHandler((view, totalCount, position, urls, thumbnails) -> BrowseImageActivity.start(context,
                (ArrayList<String>) headerData.getFileURLs(),
                (ArrayList<String>) headerData.getFileThumbnails(),
                position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            FriendCircleHolder holder = new FriendCircleHolder(inflater.inflate(R.layout.item_friend_circle, parent, false), VIDEO_TAG);

            // Header clicks read headerData at click time, so a click that arrives before
            // setHeaderData is called will hit a null; the avatar ignores such a click.
            holder.findViewById(R.id.ivAvatar).setOnClickListener(v -> {
                if (headerData == null) return;
                PageGuider.INSTANCE.userDetails(v.getContext(), headerData.userId);
            });

            holder.findViewById(R.id.ivComment).setOnClickListener(v -> {
                if (onItemCommentListener == null) {
                    return;
                }

                // After the permission check, a post the user wrote is refused with a toast;
                // otherwise the listener gets position 0 and the header item.
                UserPermissionChecker.get().momentCommentCheck(v.getContext(), () -> {
                    // 判断是否是自己
                    if (headerData.isSelf()) {
                        ToastHelper.show("不能给自己评论");
                        return;
                    }

                    onItemCommentListener.onItemComment(0, headerData, holder);
                });
            });

            // Unlike the comment button, the like button checks for a listener only after the
            // permission check has passed.
            holder.findViewById(R.id.likeContainer).setOnClickListener(v ->
                    UserPermissionChecker.get().momentPraiseCheck(v.getContext(), () -> {
                        if (onItemPriseListener == null) {
                            return;
                        }

                        onItemPriseListener.onItemPraise(0, headerData, holder);
                    }));

            holder.videoPlayer.getIvFullscreen().setOnClickListener(v ->
                    BrowseVideoActivity.start(holder.flVideoContainer, headerData.getVideoThumbnail(), headerData.getVideoURL()));

            holder.findViewById(R.id.ivDelete).setOnClickListener(v -> {
                if (onItemDeleteListener == null) {
                    return;
                }

                // The header is always reported as position 0, whatever is currently in the
                // comment list.
                onItemDeleteListener.onItemDelete(0, headerData, holder);
            });

            return holder;
        }

        CommentHolder holder = new CommentHolder(inflater.inflate(R.layout.item_friend_circle_comment, parent, false));

        holder.itemView.setOnClickListener(v -> {
            if (onReplayUserListener == null) {
                return;
            }

            UserPermissionChecker.get().momentCommentCheck(v.getContext(), () -> {
                // Subtracting 1 skips the header, so adapter position 3 reads comments.get(2).
                int position = holder.getAdapterPosition() - 1;
                CircleComment item = comments.get(position);
                onReplayUserListener.onReplyUser(position, item, holder);
            });
        });

        holder.findViewById(R.id.ivAvatar).setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - 1;
            CircleComment item = comments.get(position);
            PageGuider.INSTANCE.userDetails(v.getContext(), item.userId);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof FriendCircleHolder) {
            // While headerData is still null the header is left unbound; setHeaderData later
            // triggers the bind through notifyItemChanged(0).
            if (headerData != null) {
                ((FriendCircleHolder) holder).bindData(position, headerData);
                return;
            }
        }

        if (holder instanceof CommentHolder) {
            // Comments are indexed at position minus 1, matching the extra header row counted in
            // getItemCount.
            CircleComment comment = comments.get(position - 1);
            // 用户头像
            holder.image(R.id.ivAvatar, comment.getAvatarURL());
            // 用户昵称
            holder.text(R.id.tvUserName, comment.nickname);
            // 评论时间
            holder.text(R.id.tvTime, FunctionsKt.elapsedTime(comment.createTime));

            // Reply comments are shown with a two-character prefix, then "@nickname", a colon and
            // the text; plain comments show only the content.
            if (comment.hasReplyUser()) {
                // 回复文案
                TextView tvContent = holder.findViewById(R.id.tvContent);
                String replyInfo = "@" + comment.replyUserNickname;
                String replyContent = String.format("回复%s: %s", replyInfo, comment.content);
                SpannableString ss = new SpannableString(replyContent);
                FixedClickableSpan span = new FixedClickableSpan(tvContent, Colors.getColor(R.color.colorAccent));
                span.setClickEventCallback(new FixedClickableSpan.ClickEventCallback() {
                    @Override
                    public void onSpanClick() {
                        PageGuider.INSTANCE.userDetails(tvContent.getContext(), comment.replyUserId);
                    }

                    @Override
                    public void onTextViewClick() {
                    }
                });
                // The span starts at index 2, just after the prefix, and covers "@" plus the
                // nickname. For a nickname "Ann", replyInfo is "@Ann", with length 4, so the span
                // covers indexes 2 to 6.
                ss.setSpan(span, 2, 2 + replyInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is what lets the TextView pass taps on to the clickable span.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                holder.text(R.id.tvContent, ss);
            } else {
                holder.text(R.id.tvContent, comment.content);
            }
        }
    }

    public void setHeaderData(FriendCircleItem friendCircleItem) {
        this.headerData = friendCircleItem;
        // Only row 0 is rebound; comment rows are left unchanged.
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // There is always one extra row for the header, so an empty comment list still gives a
        // count of 1.
        return comments.size() + 1;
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

    public void setOnReplayUserListener(OnReplayUserListener<CircleComment> onReplayUserListener) {
        this.onReplayUserListener = onReplayUserListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : 2;
    }

}
