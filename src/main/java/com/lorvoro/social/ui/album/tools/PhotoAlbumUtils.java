/*
 * Shows a short toast centred on screen whose whole view is inflated from the custom_toast_view
 * layout, built from the application context so no activity is needed.
 */
package com.lorvoro.social.ui.album.tools;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lorvoro.social.QApplication;
import com.lorvoro.social.R;

public class PhotoAlbumUtils {
    /**
     * 功能：自定义提示
     */
    public static void showToast() {
        Toast toast = new Toast(QApplication.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(QApplication.getContext()).inflate(R.layout.custom_toast_view, null);
        toast.setView(view);
        toast.show();
    }
}
