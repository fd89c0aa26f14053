/*
 * Banner adapter that shows each item as an image: the caller's converter turns an item into an
 * image URL, and Glide loads that URL into the inflated banner view. Holders are created from
 * item_home_banner and bound per position by the banner library.
 */
package com.lorvoro.social.ui.home.components.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvoro.social.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import org.torletor.core.tools.interfaces.ContentConverter;

/**
 * 通用的 banner adapter。
 *
 * @param <T> The banner item type.
 */
public class GeneralBannerAdapter<T> extends BannerAdapter<T, GeneralBannerAdapter.Holder> {

    private Context context;
    /**
     * Maps an item to the URL loaded for it; called on every bind.
     */
    private final ContentConverter<String /*url*/, T> converter;

    /**
     * Constructor.
     *
     * @param converter Used to convert the data item to the url of the banner.
     */
    public GeneralBannerAdapter(Context context, List<T> data, ContentConverter<String, T> converter) {
        super(data);
        this.converter = converter;
        this.context = context;
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindView(Holder holder, T data, int position, int size) {
        // The layout root must be an ImageView, or this cast throws ClassCastException; position
        // and size are not used.
        Glide.with(context).load(converter.convert(data)).into((ImageView) holder.itemView);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
