/*
 * Stand-in for the cjt2325 camera library's JCameraListener (the library is not served): a
 * picture taken, or a video recorded with its file path and first frame.
 */
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
