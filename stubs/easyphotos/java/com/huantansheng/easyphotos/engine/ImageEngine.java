/*
 * Stand-in for EasyPhotos' ImageEngine (the library is not served): the app's image loader, which
 * the album uses to show each photo.
 */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
