/*
 * Shows a fixed grid of three slots over a file list owned by the caller. Slots at positions below
 * the list size show that file as a picture; the rest show an add button. Taps are forwarded to
 * AddCertifyPicCallback with the tapped holder: replace for picture slots and add for the others.
 * The caller then changes the list and notifies the adapter.
 */
package com.lorvoro.social.ui.account.certify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvoro.social.R;

import java.io.File;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.interfaces.ContentConverter;

public class UploadCertifyImgAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Also serves as the item count, so the grid always has three slots whatever the list holds.
     */
    private static final int MAX_LIMIT_PICS = 3;
    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    /**
     * Maps each File to the object handed to Glide in onBindViewHolder.
     */
    ContentConverter<Object, File> contentConverter;
    List<File> files;
    private final Context context;
    AddCertifyPicCallback callback;

    public UploadCertifyImgAdapter(Context context, List<File> files,
                                   ContentConverter<Object, File> contentConverter) {
        this.contentConverter = contentConverter;
        this.context = context;
        this.files = files;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Click listeners are set once per holder at creation. The callback field is read at tap
        // time, so a null callback simply ignores the tap.
        if (viewType == TYPE_PIC) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_certify_image, parent, false));
            viewHolder.itemView.setOnClickListener(view -> {
                if (callback == null) {
                    return;
                }
                callback.replaceCertifyPic(viewHolder);
            });
            return viewHolder;
        }
        if (viewType == TYPE_ADD) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_certify_image_add, parent, false));
            viewHolder.itemView.setOnClickListener(view -> {
                if (callback == null) {
                    return;
                }
                callback.addCertifyPic(viewHolder);
            });
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Add slots bind nothing, so their layout is shown as inflated.
        if (position < files.size()) {
            File file = files.get(position);
            Object source = contentConverter.convert(file);
            Glide.with(context).load(source).into(((ImageView) holder.findViewById(R.id.ivCertify)));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With two files, positions 0 and 1 are pictures and position 2 is an add slot; with three
        // files, no add slot remains.
        return position < files.size() ? TYPE_PIC : TYPE_ADD;
    }

    public void setCallback(AddCertifyPicCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return MAX_LIMIT_PICS;
    }

    public interface AddCertifyPicCallback {
        void addCertifyPic(ViewHolder viewHolder);

        void replaceCertifyPic(ViewHolder viewHolder);
    }
}
