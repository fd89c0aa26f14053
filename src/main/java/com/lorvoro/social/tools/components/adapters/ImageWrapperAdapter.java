/*
 * Shows pictures from a caller-owned list and turns each item into something Glide can load
 * through the given ContentConverter. In edit mode, while the list is below its maximum, an extra
 * last cell shows the placeholder and calls the add listener when tapped. Each picture cell has a
 * remove button that takes the item out of the list itself. In display mode there is no add cell
 * and the remove buttons are gone, and a tap opens BrowseImageActivity when the items are Strings.
 * isMax, getItemCount, onBindViewHolder and the click handler all share the rule that decides
 * whether the add cell exists.
 */
package com.lorvoro.social.tools.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvoro.social.R;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.tools.components.BrowseImageActivity;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.tools.interfaces.ContentConverter;

public class ImageWrapperAdapter<DATA> extends RecyclerView.Adapter<ImageWrapperAdapter.Holder> {


    private Context context;
    /**
     * This is the caller's list itself, so removals in the click handler change it directly.
     */
    private List<DATA> dataList;
    // 最多显示多少张 0或者负数无限制
    private int max;
    private ContentConverter<Object, DATA> contentConverter;
    private int placeHolder;

    public ImageWrapperAdapter(Context context, List<DATA> dataList, ContentConverter<Object, DATA> contentConverter) {
        this.context = context;
        this.dataList = dataList;
        this.contentConverter = contentConverter;
        this.placeHolder = R.mipmap.ic_add_a_new_pic;
    }

    private boolean isDisplayMode;

    /**
     * Each setter below redraws every row, since the change can add or drop the add cell or alter
     * how cells look.
     */
    public void setDisplayMode(boolean displayMode) {
        isDisplayMode = displayMode;
        notifyDataSetChanged();
    }

    public void setMax(int max) {
        this.max = max;
        notifyDataSetChanged();
    }

    public void setPlaceHolder(@DrawableRes int placeHolder) {
        this.placeHolder = placeHolder;
        notifyDataSetChanged();
    }

    public interface OnAddPictureClickListener {
        void onAddPictureClick();
    }

    private OnAddPictureClickListener onAddPictureClickListener;

    public void setOnAddPictureClickListener(OnAddPictureClickListener onAddPictureClickListener) {
        this.onAddPictureClickListener = onAddPictureClickListener;
    }

    public interface OnRemovePictureListener<T> {
        void onRemovePicture(int position, T wraper);
    }

    private OnRemovePictureListener<DATA> onRemovePictureListener;

    public void setOnRemovePictureListener(OnRemovePictureListener<DATA> onRemovePictureListener) {
        this.onRemovePictureListener = onRemovePictureListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_forum_post_pic, parent, false));
        // Removes the item from the shared list itself, then reports the removed position and item
        // to the listener. A list that was full gets its add cell back at the end.
        holder.flRemove.setOnClickListener(v -> FastClickDetector.detect(() -> {

            // Read before removing, since the removal leaves the list short of max. With max 3 and
            // three items there is no add cell; after one is removed the count is 3 again (two
            // pictures plus the add cell), so position 2 is announced as inserted.
            boolean wasMax = isMax();
            int position = holder.getAdapterPosition();
            DATA wrapper = dataList.remove(holder.getAdapterPosition());
            notifyItemRemoved(holder.getAdapterPosition());
            if (wasMax) {
                notifyItemInserted(getItemCount() - 1);
            }
            if (onRemovePictureListener != null) {
                onRemovePictureListener.onRemovePicture(position, wrapper);
            }
        }));
        holder.itemView.setOnClickListener(v -> FastClickDetector.detect(() -> {
            // Only the trailing add cell, in edit mode and below max, calls the add listener.
            if (!isDisplayMode && !isMax() && holder.getAdapterPosition() == getItemCount() - 1) {
                onAddPictureClickListener.onAddPictureClick();
            } else if (isDisplayMode && (dataList.get(0) instanceof String)) {
                BrowseImageActivity.start(context, (ArrayList<String>) dataList, holder.getAdapterPosition());
            }
        }));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // Same add-cell test as the click handler; INVISIBLE keeps the remove button's space on
        // the add cell, while display mode uses GONE.
        if (!isDisplayMode && !isMax() && position == getItemCount() - 1) {
            holder.flRemove.setVisibility(View.INVISIBLE);
            Glide.with(context).load(placeHolder).into(holder.ivPic);
        } else {
            holder.flRemove.setVisibility(isDisplayMode ? View.GONE : View.VISIBLE);
            Glide.with(context).load(contentConverter.convert(dataList.get(position))).into(holder.ivPic);
        }
    }

    public boolean isMax() {
        // Full only when a positive max is met exactly: max 9 with nine items is full, and max 0
        // or less never is.
        return max > 0 && dataList.size() == max;
    }

    @Override
    public int getItemCount() {
        // One extra cell for the add button: three pictures in edit mode below max give 4 items,
        // and in display mode they give 3.
        return !isMax() && !isDisplayMode ? dataList.size() + 1 : dataList.size();
    }

    /**
     * ButterKnife fills ivPic and flRemove in the constructor, so onCreateViewHolder can set
     * listeners on them right after creating the holder.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPic)
        ImageView ivPic;
        @BindView(R.id.flRemove)
        FrameLayout flRemove;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
