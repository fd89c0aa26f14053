/*
 * Grid of preview images kept as two parallel lists: the adapter's data list holds what is
 * displayed, and originalURLs holds the matching full-size URLs. A tap opens the image browser
 * with both lists and the tapped index.
 */
package com.lorvoro.social.ui.circle.adapters;

import android.content.Context;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.components.BrowseImageActivity;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;

public class CirclePhotoPreviewAdapter extends FastAdapter<String> {

    private final List<String> originalURLs = new ArrayList<>();

    public CirclePhotoPreviewAdapter(Context context) {
        super(context, new ArrayList<>(), R.layout.item_circle_photo_preview);
    }

    @Override
    protected void onHolderCreated(ViewHolder holder) {
        // The position is read at click time so it matches the current data; both lists are cast
        // to ArrayList, which holds because both are created as ArrayList.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            BrowseImageActivity.start(v.getContext(),
                    (ArrayList<String>) originalURLs,
                    (ArrayList<String>) getDataList(),
                    position);
        });
    }

    @Override
    protected void onBindHolderData(ViewHolder holder, int position, String data) {
        holder.image(R.id.image, data);
    }

    /**
     * Replaces both lists together; null data leaves both empty. Entries are expected to pair up
     * by index, so originalURLs should have the same length as data.
     */
    public void setData(List<String> data, List<String> originalURLs) {
        getDataList().clear();
        this.originalURLs.clear();

        if (data != null) {
            getDataList().addAll(data);
            this.originalURLs.addAll(originalURLs);
        }

        notifyDataSetChanged();
    }
}
