/*
 * Backs the tag picker, where position 0 is a fixed add button and each later position shows one
 * tag from a list the caller owns. Tapping the button asks the registered listener for a new tag,
 * which comes back through addTag. Tapping a tag removes it. Both paths cap the list at six
 * entries and convert between adapter position and list index with an offset of one.
 */
package com.lorvoro.social.ui.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.ToastHelper;

public class AlbumTagsAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * The two view type codes only need to differ from each other; getItemViewType picks one by
     * position.
     */
    private static final int TYPE_ADD_ITEM = 1000;
    private static final int TYPE_NORMAL_ITEM = 1001;

    /**
     * The caller's list is used directly, so additions and removals made here are visible to the
     * caller.
     */
    private final List<String> tags;
    private final LayoutInflater inflater;
    private OnAddAlbumTagListener onAddAlbumTagListener;

    public AlbumTagsAdapter(Context context, List<String> tags) {
        this.tags = tags;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_ADD_ITEM) {
            AddTagsHolder holder = new AddTagsHolder(inflater.inflate(R.layout.item_album_add_tags, parent, false));
            holder.itemView.setOnClickListener((view) -> {
                // Without a listener the button does nothing. At six tags a toast is shown instead
                // of asking for another.
                if(null == onAddAlbumTagListener) return;
                if(tags.size() == 6) {
                    ToastHelper.show("最多可选6个标签");
                    return;
                }
                onAddAlbumTagListener.onAddTag();
            });
            return holder;
        }else if(viewType == TYPE_NORMAL_ITEM) {
            TagsHolder holder = new TagsHolder(inflater.inflate(R.layout.item_album_select_tag, parent, false));
            holder.itemView.setOnClickListener((view) -> {
                // A negative position, such as a holder being removed or not yet laid out, is
                // ignored. Otherwise the offset applies: tapping adapter position 3 removes tags
                // index 2.
                int adapterPosition = holder.getAdapterPosition();
                if(adapterPosition < 0) return;
                tags.remove(adapterPosition - 1);
                notifyItemRemoved(adapterPosition);

            });
            return holder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(holder instanceof AddTagsHolder) {
            ((TextView)holder.itemView).setText("+添加");
        }else if(holder instanceof TagsHolder) {
            // Same offset as removal: adapter position 1 shows the first tag.
            holder.text(R.id.tvContent, tags.get(position - 1));
        }
    }

    /**
     * Rejects a seventh tag with a toast and silently ignores exact duplicates, compared with
     * equals so letter case matters.
     */
    public void addTag(String tag) {
        if(tags.size() == 6) {
            ToastHelper.show("最多可选6个标签");
            return;
        }
        for(String t : tags) {
            if(t.equals(tag)) {
                return;
            }
        }
        // The item count is read before adding and equals the position the new tag will take. With
        // two tags the count is 3, and the new tag lands at position 3.
        int itemCount = getItemCount();
        tags.add(tag);
        notifyItemInserted(itemCount);
    }

    // position 0 is the add button, tags follow it
    @Override
    public int getItemCount() {
        return tags.size() + 1;
    }

    public void setOnAddAlbumTagListener(OnAddAlbumTagListener onAddAlbumTagListener) {
        this.onAddAlbumTagListener = onAddAlbumTagListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ADD_ITEM : TYPE_NORMAL_ITEM;
    }

    public interface OnAddAlbumTagListener {
        void onAddTag();
    }

    public static class AddTagsHolder extends ViewHolder {
        public AddTagsHolder(View view) {
            super(view);
        }
    }

    public static class TagsHolder extends ViewHolder {
        public TagsHolder(View view) {
            super(view);
        }
    }

}
