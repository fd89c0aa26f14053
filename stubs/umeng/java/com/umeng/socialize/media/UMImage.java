/*
 * Plain stand-in for Umeng share's UMImage (the SDK is not served): the picture handed to a
 * share, which goes nowhere here (see ShareAction).
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    /**
     * Drops both arguments, while the SDK's UMImage keeps the bitmap.
     */
    public UMImage(Context context, Bitmap bitmap) {
    }
}
