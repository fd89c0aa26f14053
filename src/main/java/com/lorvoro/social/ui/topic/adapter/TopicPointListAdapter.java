/*
 * Lists topic posts under a single recommended-users row at position 0, so post i sits at adapter
 * position i + 1, and getActualHolderPosition subtracts one for post holders. Each post handler
 * looks up its item from the holder's position at tap time. The row opens the detail screen by
 * topicTakeId, the avatar opens the author's page, and comment, like and delete forward to the
 * caller's listeners. The recommended-users row is bound to the list set by setRecommendUsers.
 */
package com.lorvoro.social.ui.topic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.permission.UserPermissionChecker;
import com.lorvoro.social.ui.circle.adapters.UserRecommendHolder;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener;
import com.lorvoro.social.ui.topic.bean.TopicPointItem;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.ToastHelper;

public class TopicPointListAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * These type ids are only compared with each other, in onCreateViewHolder and getItemViewType.
     */
    private static final int ITEM_TYPE_RECOMMEND_USERS = 1022;
    private static final int ITEM_TYPE_CIRCLE = 1023;
    private final List<TopicPointItem> topics;
    /**
     * Stays null until setRecommendUsers is called; the recommended row is still counted and is
     * bound with whatever this field holds.
     */
    private List<UserBean> users;
    private OnItemCommentListener<TopicPointItem> onItemCommentListener;
    private OnItemDeleteListener<TopicPointItem> onItemDeleteListener;
    private OnItemPriseListener<TopicPointItem> onItemPriseListener;

    public TopicPointListAdapter(List<TopicPointItem> topics) {
        this.topics = topics;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case ITEM_TYPE_CIRCLE:
                // Post rows reuse TopicItemHolder, which wires its own forward button; every other
                // button is wired here.
                TopicItemHolder itemHolder = new TopicItemHolder(inflater.inflate(R.layout.item_circle_topic, viewGroup, false));
                itemHolder.itemView.setOnClickListener(v -> {
                    TopicPointItem topicPointItem = topics.get(getActualHolderPosition(itemHolder));
                    TopicPointDetailActivity.start(v.getContext(), topicPointItem.topicTakeId);
                });
                itemHolder.findViewById(R.id.ivAvatar).setOnClickListener(v -> {
                    TopicPointItem topicPointItem = topics.get(getActualHolderPosition(itemHolder));
                    PageGuider.userDetails(v.getContext(), topicPointItem.userId);
                });
                itemHolder.findViewById(R.id.ivComment).setOnClickListener(v -> {
                    if (onItemCommentListener == null) return;
                    // The permission check wraps the lookup. Inside its callback, a post by the
                    // current user, as UserManager.isSelf reports it, shows a toast instead of
                    // reaching the listener.
                    UserPermissionChecker.get().momentCommentCheck(v.getContext(), () -> {
                        int actualHolderPosition = getActualHolderPosition(itemHolder);
                        TopicPointItem topicPointItem = topics.get(actualHolderPosition);
                        if (UserManager.instance().isSelf(topicPointItem.userId)) {
                            ToastHelper.show("不能给自己评论");
                            return;
                        }
                        onItemCommentListener.onItemComment(actualHolderPosition, topicPointItem, itemHolder);
                    });
                });
                itemHolder.findViewById(R.id.likeContainer).setOnClickListener(v -> {
                    if (onItemPriseListener == null) return;
                    int actualHolderPosition = getActualHolderPosition(itemHolder);
                    TopicPointItem topicPointItem = topics.get(actualHolderPosition);
                    onItemPriseListener.onItemPraise(actualHolderPosition, topicPointItem, itemHolder);
                });
                itemHolder.findViewById(R.id.ivDelete).setOnClickListener(v -> {
                    if (onItemDeleteListener == null) return;
                    // This handler checks NO_POSITION first, so a tap on a holder that is being
                    // removed returns before the topics lookup.
                    if (itemHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int actualHolderPosition = getActualHolderPosition(itemHolder);
                    TopicPointItem topicPointItem = topics.get(actualHolderPosition);
                    onItemDeleteListener.onItemDelete(actualHolderPosition, topicPointItem, itemHolder);
                });
                return itemHolder;
            case ITEM_TYPE_RECOMMEND_USERS:
                return UserRecommendHolder.create(viewGroup.getContext(), viewGroup);
        }
        return null;
    }

    private int getActualHolderPosition(ViewHolder holder) {
        // Posts are offset by the recommended row, so adapter position 4 maps to topics.get(3).
        if (holder instanceof TopicItemHolder) return holder.getAdapterPosition() - 1;
        return holder.getAdapterPosition();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Post holders bind the topic shifted by one, and the recommended row gets the current
        // users list.
        if (viewHolder instanceof TopicItemHolder) {
            ((TopicItemHolder) viewHolder)
                    .bindData(topics.get(getActualHolderPosition(viewHolder)));
        }
        else if (viewHolder instanceof UserRecommendHolder) {
            ((UserRecommendHolder) viewHolder).setData(users);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the recommended users, so an empty topic list still yields one row.
        return topics.size()+1;
    }

    public void setRecommendUsers(List<UserBean> users) {
        this.users = users;
        // Refreshes every row, not just the recommended one.
        notifyDataSetChanged();
    }

    public void setOnItemPriseListener(OnItemPriseListener<TopicPointItem> onItemPriseListener) {
        this.onItemPriseListener = onItemPriseListener;
    }

    public void setOnItemCommentListener(OnItemCommentListener<TopicPointItem> onItemCommentListener) {
        this.onItemCommentListener = onItemCommentListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener<TopicPointItem> onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the recommended-users row.
        return position == 0 ? ITEM_TYPE_RECOMMEND_USERS : ITEM_TYPE_CIRCLE;
    }
}
