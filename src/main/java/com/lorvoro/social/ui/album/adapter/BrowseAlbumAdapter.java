/*
 * A pager of full-size album pictures, built once from a PhotoAlbum's file URLs. Each page is an
 * inflated PhotoView that serves as both the page view and the key ViewPager tracks. So
 * isViewFromObject compares by identity, and destroyItem just removes the view. Pictures after the
 * first are blurred unless the viewer owns the album or has subscribed.
 */
package com.lorvoro.social.ui.album.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.album.bean.PhotoAlbum;

import io.rong.photoview.PhotoView;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class BrowseAlbumAdapter extends PagerAdapter {
    private final List<String> pictures;
    private final boolean isSubscribed;

    public BrowseAlbumAdapter(PhotoAlbum album) {
        pictures = album.getFileURLs();
        // Computed once in the constructor, so a subscription made while the pager is open shows
        // only once a new adapter is built.
        isSubscribed = album.isSubscribed() || UserManager.instance().isSelf(album.userId);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.big_photo_album, container, false);
        ViewHolder holder = new ViewHolder(inflate);
        // only the first picture is shown clearly without a subscription
        if(position <= 0 || isSubscribed) {
            QImageLoader.loadOriginal((PhotoView)holder.itemView, pictures.get(position));
        }else {
            QImageLoader.loadBlurred((ImageView)holder.itemView, pictures.get(position), 25, 8);
        }

        ((PhotoView)holder.itemView).setOnViewTapListener((view, x, y) -> {
            // A tap while zoomed in is ignored, so only a tap at normal scale closes the hosting
            // Activity.
            if(((PhotoView)view).getScale() != 1) {
                 return;
            }
            if(view.getContext() instanceof Activity) {
                ((Activity)view.getContext()).finish();
            }
        });
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
