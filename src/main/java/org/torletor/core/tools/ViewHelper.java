/*
 * Sets a single compound drawable on a TextView and renders a view into a bitmap.
 */
package org.torletor.core.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * A resource id of 0 removes the drawable.
     */
    public static void setDrawableLeft(TextView textView, @DrawableRes int res) {
        // Each setter passes 0 for the other three sides, so it also removes any drawables already
        // set there.
        textView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public static void setDrawableTop(TextView textView, @DrawableRes int res) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
    }

    public static void setDrawableRight(TextView textView, @DrawableRes int res) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    /**
     * Draws the laid-out view into a new bitmap of its size.
     */
    public static Bitmap getViewSnapshot(View view) {
        // createBitmap rejects a width or height of 0, so a view that hasn't been laid out gives a
        // blank 1×1 bitmap instead of an exception. ARGB_8888 keeps transparency.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
