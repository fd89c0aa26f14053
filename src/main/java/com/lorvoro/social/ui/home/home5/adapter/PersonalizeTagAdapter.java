/*
 * Shows tag strings in a RecyclerView, with an optional edit mode. In edit mode each tag shows a
 * remove button, and one extra add item follows the last tag; tapping it calls the add-tag
 * listener. addTag, allowed only in edit mode, appends a tag just before that item. The adapter
 * keeps and changes the list it was given, so removals and additions change the caller's list too.
 */
package com.lorvoro.social.ui.home.home5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class PersonalizeTagAdapter extends RecyclerView.Adapter<ViewHolder> {
    private OnAddTagClickListener onAddTagListener;
    private final boolean isEditMode;
    private final List<String> tags;
    /**
     * View type of the trailing add item; ordinary tags use type 0.
     */
    private static final int TYPE_EDIT_ITEM = 2001;

    public PersonalizeTagAdapter(boolean isEditMode, List<String> tags) {
        this.isEditMode = isEditMode;
        this.tags = tags;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_EDIT_ITEM) {
            EditHolder holder = new EditHolder(inflater.inflate(R.layout.item_mine_tag,parent,false));
            // The add item reuses the tag layout but gives it its own background, light text and a
            // fixed label.
            holder.itemView.setBackgroundResource(R.drawable.bg_personalize_item_add);
            holder.textColor(R.id.tvTag,0xFFEEEEEE);
            holder.text(R.id.tvTag,"+标签");
            holder.itemView.setOnClickListener(
                    (v)->{
                        if (null!= onAddTagListener) {
                            onAddTagListener.onAddTag();
                        }
                    }
            );
            return holder;
        }
        Holder holder = new Holder(inflater.inflate(R.layout.item_mine_tag,parent,false));
        if (isEditMode) {
            holder.itemView.setBackgroundResource(R.drawable.bg_personalize_item);
        }
        // The remove listener is attached to every tag holder; in view mode onBindViewHolder hides
        // the button instead.
        holder.findViewById(R.id.ivRemove).setOnClickListener(
                (v)->{
                    // The position is read at click time because earlier removals shift the items;
                    // NO_POSITION is skipped because it is not a valid list index.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    tags.remove(position);
                    notifyItemRemoved(position);
                }
        );
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 tags in edit mode, positions 0 to 2 are tags and position 3 is the add item.
        if (isEditMode && position == tags.size()) {
            return TYPE_EDIT_ITEM;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            holder.text(R.id.tvTag,tags.get(position));
        }
        // Visibility is set on every bind because holders are recycled; the add item then
        // overrides it to GONE.
        holder.setVisibility(R.id.ivRemove,isEditMode ? View.VISIBLE : View.GONE);
        if (holder instanceof EditHolder) {
            holder.setVisibility(R.id.ivRemove,View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return isEditMode ? tags.size() + 1 : tags.size();
    }

    public void addTag(String tag) {
        if (!isEditMode) {
            throw new IllegalStateException("Current mode is not edit mode.");
        }
        // Computed before the add: with 3 tags the count is 4, so the new tag lands at position 3
        // and the add item moves to 4.
        int position = getItemCount() - 1;
        tags.add(tag);
        notifyItemInserted(position);
    }

    public void setOnAddTagListener(OnAddTagClickListener onAddTagListener) {
        this.onAddTagListener = onAddTagListener;
    }

    public interface OnAddTagClickListener {
        void onAddTag();
    }

    static class Holder extends ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
    static class EditHolder extends ViewHolder {
        public EditHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
