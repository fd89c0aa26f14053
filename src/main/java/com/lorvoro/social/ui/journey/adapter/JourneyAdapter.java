/*
 * Shows a scrolling list of journey posts, one JourneyHolder row per entry in the caller's list.
 * Each row gets its click listeners once, when it is created, and they look up the row's current
 * adapter position only when tapped. Avatar and row taps open the user page and the post detail
 * page. Like, comment and delete taps go to the listeners set through the setters. Image taps go
 * through a single FeedImageHelper shared by all rows.
 */
package com.lorvoro.social.ui.journey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.tools.components.BrowseImageActivity;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener;
import com.lorvoro.social.ui.home.home3.adapter.image.FeedImageHelper;
import com.lorvoro.social.ui.journey.JourneyDetailActivity;
import com.lorvoro.social.ui.journey.bean.JourneyItem;

import java.util.ArrayList;
import java.util.List;

public class JourneyAdapter extends RecyclerView.Adapter<JourneyHolder> {

    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes to it show
     * up here; RecyclerView needs a matching notify call after each change.
     */
    private final List<JourneyItem> items;
    private FeedImageHelper imageHelper;
    private OnItemPriseListener<JourneyItem> onItemPriseListener;
    private OnItemCommentListener<JourneyItem> commentListener;
    private OnItemDeleteListener<JourneyItem> onItemDeleteListener;
    public JourneyAdapter(Context context, List<JourneyItem> data) {
        this.items = data;
        imageHelper = new FeedImageHelper(context);
        // FeedImageHelper passes back the position given to it in bindData, so the image viewer
        // opens that item's full-size URLs at the tapped index; getFileURLs must return an
        // ArrayList for the cast to succeed.
        imageHelper.setClickHandler((v, position, clickedNumber, clickedImages, clickedImageRects) -> BrowseImageActivity.start(context, (ArrayList<String>) items.get(position).getFileURLs(), clickedNumber));
    }

    @Override
    public JourneyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached here rather than in onBindViewHolder, so a recycled holder keeps
        // one set; getAdapterPosition inside each handler gives the row the holder shows at tap
        // time.
        JourneyHolder holder = new JourneyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_journey, parent, false));
        holder.findViewById(R.id.ivAvatar).setOnClickListener(v -> {
            PageGuider.INSTANCE.userDetails(parent.getContext(),items.get(holder.getAdapterPosition()).userId);
        });
        // The praise action is handed to UserManager.doWithServiceVip as a callback, and the
        // listener is only reached when that call runs it; the comment button below works the same
        // way.
        holder.findViewById(R.id.likeContainer).setOnClickListener(v -> com.lorvoro.social.manager.UserManager.instance().doWithServiceVip(v.getContext(), () -> {
            if (onItemPriseListener == null) return;
            int position = holder.getAdapterPosition();
            onItemPriseListener.onItemPraise(position, items.get(position), holder);
        }));
        holder.findViewById(R.id.ivComment).setOnClickListener(v -> com.lorvoro.social.manager.UserManager.instance().doWithServiceVip(v.getContext(), () -> {
            if (commentListener == null) return;
            int position = holder.getAdapterPosition();
            commentListener.onItemComment(position, items.get(position), holder);
        }));
        holder.findViewById(R.id.ivDelete).setOnClickListener(v -> {
            if (onItemDeleteListener == null) return;
            int position = holder.getAdapterPosition();
            // A row being removed or not yet laid out reports NO_POSITION, and that index must not
            // be passed to items.get.
            if (position == RecyclerView.NO_POSITION) return;
            onItemDeleteListener.onItemDelete(position, items.get(position), holder);
        });
        holder.itemView.setOnClickListener(v -> {
            JourneyItem item = items.get(holder.getAdapterPosition());
            JourneyDetailActivity.start(parent.getContext(), item.momentId);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(JourneyHolder holder, int position) {
        // The shared imageHelper receives this position, which is later used to pick the item
        // whose images are browsed.
        holder.bindData(position, items.get(position), imageHelper);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemPriseListener(OnItemPriseListener<JourneyItem> onItemPriseListener) {
        this.onItemPriseListener = onItemPriseListener;
    }

    public void setCommentListener(OnItemCommentListener<JourneyItem> commentListener) {
        this.commentListener = commentListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener<JourneyItem> onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }
}
