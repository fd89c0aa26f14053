/*
 * Stand-in for EasyPhotos' entry point (the library is not served): builds an album that picks
 * from the device's MediaStore, or a camera, which is a device and absent here.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /**
     * useSystemCamera is ignored here; EasyPhotos uses it to choose the system camera.
     */
    public static AlbumBuilder createCamera(Activity activity, boolean useSystemCamera) {
        return new AlbumBuilder(activity, null, true);
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, imageEngine, false);
    }
}
