/*
 * Stand-in for EasyPhotos' Photo (the library is not served): a picked picture, by its MediaStore
 * content uri and its file path.
 */
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {
    public final Uri uri;
    public final String path;

    public Photo(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }
}
