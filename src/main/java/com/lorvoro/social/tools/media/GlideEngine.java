/*
 * Adapts the EasyPhotos image-loading interface to Glide, so the album shows its photos through
 * the app's Glide setup and cache.
 */
package com.lorvoro.social.tools.media;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Shows the photos of the EasyPhotos album through Glide.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        // Made on the first call and reused afterwards; the engine holds no state, so one instance
        // serves every album.
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        // Glide ties the load to the context's lifecycle and handles decoding and caching of the
        // Uri.
        GlideApp.with(context).load(uri).into(imageView);
    }
}
