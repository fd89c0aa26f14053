/*
 * Shows at most five thumbnails of a user's circle items in a RecyclerView, with the fifth
 * overlaid by the total count followed by "+". setData replaces the items and the total and
 * redraws everything. Clicks pass through FastClickDetector and are reported with the item at the
 * holder's position at click time.
 */
package com.lorvoro.social.ui.user.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.user.components.bean.UserExtraInfo;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.OnItemClickListener;
import org.torletor.core.adapter.ViewHolder;

public class PhotoFeedAdapter extends RecyclerView.Adapter<ViewHolder> {

  /**
   * The adapter's own list; setData copies the given items into it, so the caller's list is not
   * kept.
   */
  private List<UserExtraInfo.CircleItem> items = new ArrayList<>();
  private OnItemClickListener<UserExtraInfo.CircleItem> onItemClickListener;
  private int totalCount;

  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false));
    // Installed once per holder and reads the position when clicked, so it stays correct after the
    // holder is rebound to another item.
    holder.itemView.setOnClickListener(v -> FastClickDetector.detect(() -> {
      if(onItemClickListener == null) return;
      int pos = holder.getAdapterPosition();
      UserExtraInfo.CircleItem item = items.get(pos);
      onItemClickListener.onItemClick(pos, holder, item);
    }));
    return holder;
  }

  @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // The last visible cell carries the total count overlay
    boolean showSpanCount = position == 4;
    holder.image(R.id.image, QImageLoader.getThumbnailUrl(items.get(position).img));
    holder.text(R.id.tvCount, totalCount + "+");
    holder.setVisibility(R.id.tvCount, showSpanCount?View.VISIBLE:View.GONE);
  }

  @Override
  public int getItemCount() {
    // For example, 8 items give 5 cells and 3 items give 3.
    return Math.min(items.size(), 5);
  }

  public void setData(List<UserExtraInfo.CircleItem> items, int totalCount) {
    this.items.clear();
    this.totalCount = totalCount;
    // A null list leaves the adapter empty, so no cells are shown.
    if(items != null) {
      this.items.addAll(items);
    }
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener<UserExtraInfo.CircleItem> onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
