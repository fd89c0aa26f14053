/*
 * Offers the user a choice between recording a video and picking one from the album, but only
 * after storage, camera and audio permissions are granted. chooseVideo wraps the bottom menu in
 * checkPermissions, whose granted handler shows it. The chosen menu position decides which
 * activity is started with the caller's callback.
 */
package com.lorvoro.social.tools.media;

import android.content.Context;

import com.lorvoro.social.tools.components.CameraVideoActivity;
import com.lorvoro.social.tools.components.ChooseVideoActivity;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.torletor.core.base.utils.Block;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog;
import org.torletor.core.widgets.bottomdialog.MenuBean;

public class VideoChooser {

    public interface VideoCallback {
        void onGetVideo(File video);
    }

    public interface MultiVideoCallback extends VideoCallback {
        void onGetVideo(List<File> videos);
    }

    public static void chooseVideo(final Context context, final VideoCallback callback) {
        checkPermissions(context, () -> new BottomMenuDialog.Builder<String>(context)
                .setDataList(Arrays.asList("录制", "从相册选择"), MenuBean::new)
                .setOnItemClickListener((item, position) -> {
                    // Position 0 is the first label, recording; any other position opens the album
                    // chooser.
                    if (position == 0) {
                        CameraVideoActivity.start(context, callback);
                    } else {
                        ChooseVideoActivity.start(context, callback);
                    }
                }).show());
    }

    public static void chooseMultiVideos(final Context context, final MultiVideoCallback callback) {
        // The multi-video callback is passed on as a plain VideoCallback, so this goes through the
        // same menu and activities.
        chooseVideo(context, callback);
    }

    private static void checkPermissions(final Context context, Block block) {
        AndPermission
                .with(context)
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .onGranted(permissions -> {
                    // The block runs only when all four requested permissions are in the granted
                    // list; with fewer, nothing is opened here.
                    if (permissions.size() == 4) {
                        block.perform();
                    }
                }).onDenied(permissions -> ToastHelper.show("权限授予失败,请到设置-权限管理中开启！")).start();
    }
}
