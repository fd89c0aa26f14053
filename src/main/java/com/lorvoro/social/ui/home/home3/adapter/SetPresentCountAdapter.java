/*
 * Shows the given amount labels as selectable cells, followed by one extra custom cell at the end.
 * Tapping a preset cell stores its position and redraws every cell, so the highlighted background
 * and white text move to it. Tapping the custom cell only calls the registered listener and leaves
 * the selection as it was.
 */
package com.lorvoro.social.ui.home.home3.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class SetPresentCountAdapter extends RecyclerView.Adapter<ViewHolder> {

    public static final int SELECT_REWARD_TYPE = 1001;
    public static final int CUSTOM_REWARD_TYPE = 1002;
    List<CharSequence> items;
    /**
     * Starts at 0, so the first preset is highlighted before any tap.
     */
    int selectPosition = 0;

    static class Holder extends ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }

    }

    private final String customText;

    public SetPresentCountAdapter(List<CharSequence> data, String customText) {
        this.items = data;
        this.customText = customText;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder;
        if (viewType == SELECT_REWARD_TYPE) {
            Holder rewardHolder = new Holder(inflater.inflate(R.layout.item_subscribe_reward, parent, false));
            rewardHolder.itemView.setOnClickListener(v -> {
                // The position is read when the click happens, so a recycled holder reports the
                // position it currently shows.
                selectPosition = rewardHolder.getAdapterPosition();
                notifyDataSetChanged();
            });
            // Each preset cell loads the configured consume icon once, when its holder is created.
            ImageView ivBeanIcon = rewardHolder.findViewById(R.id.ivBeanIcon);
            QImageLoader.loadOriginal(ivBeanIcon, ServerConfigData.consumeIntegralIcon);
            holder = rewardHolder;
        } else {
            holder = new ViewHolder(inflater.inflate(R.layout.item_custom_reward, parent, false));
            holder.itemView.setOnClickListener(v -> {
                if (onCustomRewardClickListener != null) {
                    onCustomRewardClickListener.onCustomRewardClick();
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The custom cell is highlighted only if selectPosition equals its index, which no click
        // handler here sets.
        boolean select = position == selectPosition;
        holder.itemView.setBackgroundResource(select ? R.drawable.bg_choose_present_count_item_selected : R.drawable.bg_choose_present_count_item_normal);
        holder.textColor(R.id.tvDesc, select ? 0xFFFFFFFF : 0xFF111111);
        if (getItemViewType(position) == CUSTOM_REWARD_TYPE) {
            holder.text(R.id.tvDesc, customText);
        } else {
            holder.text(R.id.tvDesc, items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 items, positions 0 to 3 are presets and position 4 is the custom cell.
        return position < items.size() ? SELECT_REWARD_TYPE : CUSTOM_REWARD_TYPE;
    }

    @Override
    public int getItemCount() {
        // One more than the item count for the trailing custom cell, so an empty list still shows
        // that cell.
        return items.size() + 1;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    private OnCustomRewardClickListener onCustomRewardClickListener;

    public interface OnCustomRewardClickListener {
        void onCustomRewardClick();
    }

    public void setOnCustomRewardClickListener(OnCustomRewardClickListener onCustomRewardClickListener) {
        this.onCustomRewardClickListener = onCustomRewardClickListener;
    }

}
