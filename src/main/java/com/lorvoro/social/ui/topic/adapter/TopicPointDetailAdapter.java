/*
 * Shows one topic post as a header row followed by its comments, so comment i sits at adapter
 * position i + 1. The count is always one more than the comment list, even when that list is
 * empty. The header is a TopicItemHolder bound to the topicPoint field, which setTopicPoint
 * replaces and refreshes. The header's avatar, comment, like and delete buttons read that field
 * when tapped and forward to the caller's listeners. Comment rows open the commenter's page from
 * the avatar, pass replies through the permission check, and render a reply with a tappable @name.
 */
package com.lorvoro.social.ui.topic.adapter;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.kotlin.support.FunctionsKt;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.permission.UserPermissionChecker;
import com.lorvoro.social.tools.Colors;
import com.lorvoro.social.tools.text.span.FixedClickableSpan;
import com.lorvoro.social.ui.album.adapter.CommentHolder;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnReplayUserListener;
import com.lorvoro.social.ui.topic.bean.TopicComment;
import com.lorvoro.social.ui.topic.bean.TopicPointItem;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.ToastHelper;

public class TopicPointDetailAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * The view-type ids only need to differ from each other: getItemViewType gives position 0 the
     * header type and every other position the comment type.
     */
    private static final int ITEM_TYPE_HEADER = 3001;
    private static final int ITEM_TYPE_COMMENT = 3002;
    private final List<TopicComment> comments;
    private OnItemCommentListener<TopicPointItem> onItemCommentListener;
    private OnItemDeleteListener<TopicPointItem> onItemDeleteListener;
    private OnItemPriseListener<TopicPointItem> onItemPriseListener;
    private OnReplayUserListener<TopicComment> onReplayUserListener;
    /**
     * Stays null until setTopicPoint is called; the header avatar tap checks for that, and
     * bindData ignores a null.
     */
    private TopicPointItem topicPoint;

    public TopicPointDetailAdapter(List<TopicComment> comments) {
        this.comments = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                TopicItemHolder itemHolder = new TopicItemHolder(inflater.inflate(R.layout.item_circle_topic, viewGroup, false));
                itemHolder.findViewById(R.id.ivAvatar).setOnClickListener(v -> {
                    if (topicPoint == null) return;
                    PageGuider.userDetails(v.getContext(), topicPoint.userId);
                });
                itemHolder.findViewById(R.id.ivComment).setOnClickListener(v -> {
                    if (onItemCommentListener == null) return;
                    // The self check and the listener call run inside the callback handed to
                    // momentCommentCheck, so a comment on one's own post shows a toast instead of
                    // opening the comment flow.
                    UserPermissionChecker.get().momentCommentCheck(v.getContext(), () -> {
                        if (topicPoint.isSelf()) {
                            ToastHelper.show("不能给自己评论");
                            return;
                        }
                        onItemCommentListener.onItemComment(getActualHolderPosition(itemHolder), topicPoint, itemHolder);
                    });
                });
                itemHolder.findViewById(R.id.likeContainer).setOnClickListener(v -> {
                    if (onItemPriseListener == null) return;
                    onItemPriseListener.onItemPraise(getActualHolderPosition(itemHolder), topicPoint, itemHolder);
                });
                itemHolder.findViewById(R.id.ivDelete).setOnClickListener(v -> {
                    if (onItemDeleteListener == null) return;
                    onItemDeleteListener.onItemDelete(getActualHolderPosition(itemHolder), topicPoint, itemHolder);
                });
                return itemHolder;
            case ITEM_TYPE_COMMENT:
                CommentHolder holder = new CommentHolder(inflater.inflate(R.layout.item_friend_circle_comment, viewGroup, false));
                holder.itemView.setOnClickListener(v -> {
                    if (onReplayUserListener == null) return;
                    UserPermissionChecker.get().momentCommentCheck(v.getContext(), () -> {
                        // Minus one skips the header row, so adapter position 3 is comment index
                        // 2.
                        int position = holder.getAdapterPosition() - 1;
                        TopicComment item = comments.get(position);
                        onReplayUserListener.onReplyUser(position, item, holder);
                    });
                });
                holder.findViewById(R.id.ivAvatar).setOnClickListener(v -> {
                    int position = holder.getAdapterPosition() - 1;
                    TopicComment item = comments.get(position);
                    PageGuider.userDetails(v.getContext(), item.userId);
                });
                return holder;
        }
        return null;
    }

    private int getActualHolderPosition(ViewHolder holder) {
        if (holder instanceof TopicItemHolder)
            return holder.getAdapterPosition() - 1;
        return holder.getAdapterPosition();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TopicItemHolder) {
            ((TopicItemHolder) viewHolder).bindData(topicPoint);
        }
        else if (viewHolder instanceof CommentHolder) {
            // Uses the same header offset as the click handlers: position 1 binds comments.get(0).
            TopicComment comment = comments.get(position - 1);
            viewHolder.image(R.id.ivAvatar, comment.getAvatarURL());
            viewHolder.text(R.id.tvNickName, comment.nickname);
            viewHolder.text(R.id.tvTime, FunctionsKt.elapsedTime(comment.createTime));
            if (comment.hasReplyUser()) {
                TextView tvComment = viewHolder.findViewById(R.id.tvContent);
                // A reply row shows the reply prefix, then "@" plus the replied user's nickname,
                // then the content.
                String username = "@"+comment.replyUserNickname;
                String showContent = String.format("回复%s: %s", username, comment.content);
                // Span covers "@name" after the two-character reply prefix, not the colon; e.g.
                // "@Al" gives start 2, end 5.
                int start = 2, end = start+username.length();
                SpannableString ss = new SpannableString(showContent);
                // A tap on the span opens the replied user's page; a tap elsewhere on the text
                // does nothing here.
                FixedClickableSpan clickableSpan = new FixedClickableSpan(tvComment, Colors.getColor(R.color.colorAccent))
                        .setClickEventCallback(new FixedClickableSpan.ClickEventCallback() {
                            @Override
                            public void onTextViewClick() {

                            }

                            @Override
                            public void onSpanClick() {
                                PageGuider.userDetails(tvComment.getContext(), comment.replyUserId);
                            }
                        });
                ss.setSpan(clickableSpan, start, end, 0x11);
                // LinkMovementMethod lets the clickable span receive taps.
                tvComment.setMovementMethod(LinkMovementMethod.getInstance());
                viewHolder.text(R.id.tvContent, ss);
            } else {
                viewHolder.text(R.id.tvContent, comment.content);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Header plus comments, so three comments give four rows.
        return comments.size()+1;
    }

    /**
     * The recycle, attach and detach hooks are overridden with empty bodies, so no per-view work
     * happens at those points.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {

    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {

    }

    public void setTopicPoint(TopicPointItem topicPoint) {
        this.topicPoint = topicPoint;
        // Only the header row is refreshed; the comment rows are unaffected.
        notifyItemChanged(0);
    }

    public void setOnItemCommentListener(OnItemCommentListener<TopicPointItem> onItemCommentListener) {
        this.onItemCommentListener = onItemCommentListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener<TopicPointItem> onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setOnItemPriseListener(OnItemPriseListener<TopicPointItem> onItemPriseListener) {
        this.onItemPriseListener = onItemPriseListener;
    }

    public void setOnReplayUserListener(OnReplayUserListener<TopicComment> onReplayUserListener) {
        this.onReplayUserListener = onReplayUserListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_COMMENT;
    }
}
