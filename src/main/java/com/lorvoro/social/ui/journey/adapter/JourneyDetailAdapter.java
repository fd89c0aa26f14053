/*
 * Shows one journey post as a header row, followed by a list of its comments. Row 0 always holds
 * the header, and rows 1 to n show comments[0] to comments[n-1], so every comment lookup subtracts
 * one from the adapter position. The header item arrives later through setHeaderData, which
 * refreshes row 0; until then row 0 stays as inflated. Header buttons pass position 0 and the
 * current header item to the listeners. Comment rows report replies and avatar taps using the
 * shifted index.
 */
package com.lorvoro.social.ui.journey.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.kotlin.support.FunctionsKt;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.tools.components.BrowseImageActivity;
import com.lorvoro.social.tools.text.span.FixedClickableSpan;
import com.lorvoro.social.ui.album.adapter.CommentHolder;
import com.lorvoro.social.ui.circle.bean.CircleComment;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener;
import com.lorvoro.social.ui.home.home3.adapter.image.FeedImageHelper;
import com.lorvoro.social.ui.journey.bean.JourneyItem;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class JourneyDetailAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Rows that are not the header use view type 2, so any view type other than this value gets a
     * CommentHolder.
     */
    public static final int TYPE_HEAD = 0x01;
    private final LayoutInflater inflater;
    /**
     * Stays null until setHeaderData is called; the header row is counted and created before that.
     */
    JourneyItem headData;
    List<CircleComment> comments;
    OnItemCommentListener<JourneyItem> onItemCommentListener;
    OnItemPriseListener<JourneyItem> onItemPriseListener;
    OnItemDeleteListener<JourneyItem> onItemDeleteListener;
    OnReplayUserListener onReplayUserListener;
    private FeedImageHelper imageHelper;

    public interface OnReplayUserListener {
        void onReplayListener(int position, CircleComment element);
    }

    public JourneyDetailAdapter(Context context, List<CircleComment> datas) {
        this.comments = datas;
        inflater = LayoutInflater.from(context);
        imageHelper = new FeedImageHelper(context);
        // All images shown here belong to the header post, so the image viewer always browses
        // headData's URLs, whatever position the helper reports.
        imageHelper.setClickHandler((v, position, clickedNumber, clickedImages, clickedImageRects) -> {
            BrowseImageActivity.start(context, (ArrayList<String>) headData.getFileURLs(), clickedNumber);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // headData is read when the tap happens, not when the holder is created, so the listeners
        // see the value most recently set through setHeaderData.
        if (viewType == TYPE_HEAD) {
            JourneyHolder holder = new JourneyHolder(inflater.inflate(R.layout.item_journey, parent, false));
            holder.findViewById(R.id.ivAvatar).setOnClickListener(v -> {
                if (headData == null) return;
                PageGuider.INSTANCE.userDetails(parent.getContext(),headData.userId);
            });
            holder.itemView.findViewById(R.id.likeContainer).setOnClickListener(v -> com.lorvoro.social.manager.UserManager.instance().doWithServiceVip(v.getContext(), () -> {
                if (onItemPriseListener == null) return;
                onItemPriseListener.onItemPraise(0, headData, holder);
            }));

            holder.itemView.findViewById(R.id.ivComment).setOnClickListener(v -> com.lorvoro.social.manager.UserManager.instance().doWithServiceVip(v.getContext(), () -> {
                if (onItemCommentListener == null) return;
                onItemCommentListener.onItemComment(0, headData, holder);
            }));
            holder.findViewById(R.id.ivDelete).setOnClickListener(v -> {
                if (onItemDeleteListener == null) return;
                onItemDeleteListener.onItemDelete(0, headData, holder);
            });
            return holder;
        } else {
            // Each handler subtracts one from the adapter position to skip the header. For
            // example, a tap on adapter row 3 reports index 2 and comments.get(2).
            CommentHolder holder = new CommentHolder(inflater.inflate(R.layout.item_friend_circle_comment, parent, false));
            holder.itemView.setOnClickListener(v -> {
                if (onReplayUserListener == null) return;
                int position = holder.getAdapterPosition();
                onReplayUserListener.onReplayListener(position - 1, comments.get(position - 1));
            });
            holder.findViewById(R.id.ivAvatar).setOnClickListener(v -> {
                int position = holder.getAdapterPosition() - 1;
                CircleComment comment = comments.get(position);
                PageGuider.INSTANCE.userDetails(v.getContext(),comment.userId);
            });
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position maps to a comment.
        return position == 0 ? TYPE_HEAD : 2;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // When headData is still null, control falls through. A JourneyHolder is not a
        // CommentHolder, so nothing is bound and the row keeps its inflated layout.
        if (holder instanceof JourneyHolder) {
            if (headData != null) {
                JourneyHolder h = (JourneyHolder) holder;
                h.bindData(0, headData, imageHelper);
                return;
            }
        }

        if (holder instanceof CommentHolder) {
            CircleComment comment = comments.get(position - 1);
            holder.image(R.id.ivAvatar, comment.getAvatarURL());
            holder.text(R.id.tvNickName, comment.nickname);
            holder.text(R.id.tvTime, FunctionsKt.elapsedTime(comment.createTime));
            if (comment.hasReplyUser()) {
                TextView tvContent = holder.findViewById(R.id.tvContent);
                String replyTag = "@" + comment.replyUserNickname;
                // The prefix 回复 is two characters, so the tag starts at index 2. For replyTag
                // "@ab" (length 3), end = 3 + 2 + 1 = 6. In "回复@ab: hi" the span covers indices 2
                // to 5, which is "@ab:", including the colon.
                String text = String.format("回复%s: %s", replyTag, comment.content);
                int start = 2;
                int end = replyTag.length() + 2 + 1;
                SpannableString span = new SpannableString(text);
                // A tap on the highlighted tag opens the profile of the user being replied to.
                // Taps elsewhere in the text do nothing through this span.
                span.setSpan(new FixedClickableSpan(tvContent,0xFFEDD2A3).setClickEventCallback(new FixedClickableSpan.ClickEventCallback() {
                    @Override
                    public void onSpanClick() {
                        PageGuider.INSTANCE.userDetails(tvContent.getContext(),comment.replyUserId);
                    }

                    @Override
                    public void onTextViewClick() {

                    }
                }), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, the TextView does not send taps to the clickable
                // span.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                holder.text(R.id.tvContent, span);
            } else {
                holder.text(R.id.tvContent, comment.content);
            }
        }
    }

    public void setHeaderData(JourneyItem headData) {
        this.headData = headData;
        // Only row 0 is rebound, which fills the header once the data arrives; comment rows are
        // left as they are.
        this.notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // The +1 is the header row, so the list has one row even when there are no comments.
        return comments.size() + 1;
    }

    public void setOnItemPriseListener(OnItemPriseListener<JourneyItem> onItemPriseListener) {
        this.onItemPriseListener = onItemPriseListener;
    }

    public void setOnItemCommentListener(OnItemCommentListener<JourneyItem> onItemCommentListener) {
        this.onItemCommentListener = onItemCommentListener;
    }

    public void setOnReplayUserListener(OnReplayUserListener onReplayUserListener) {
        this.onReplayUserListener = onReplayUserListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener<JourneyItem> onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }
}
