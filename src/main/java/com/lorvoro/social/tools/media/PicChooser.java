/*
 * Static helpers that get photos from the camera or album through EasyPhotos after asking for
 * storage and camera permissions. Each entry point calls requestPermission first and does its work
 * only in the granted callback. The two select methods then show a bottom menu in which item 0
 * opens the camera and any other item opens the album. selectWithCompress turns the picked photos
 * into files and runs them through ImageCompressor, reporting each stage to a CompressCallback.
 * selectWithCrop sends one photo to CropPhotoActivity and leaves the callback in a static field of
 * that activity.
 */
package com.lorvoro.social.tools.media;

import android.Manifest;
import android.app.Activity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lorvoro.social.tools.components.CropPhotoActivity;
import com.lorvoro.social.tools.interfaces.Callback;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.torletor.core.base.mvp.BaseView;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.tools.cache.ImageCompressor;
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog;
import org.torletor.core.widgets.bottomdialog.MenuBean;

public class PicChooser {

    /**
     * Stages reported by selectWithCompress: beforeCompress when compression starts, then error or
     * result with the compressed files.
     */
    public interface CompressCallback {
        void beforeCompress();
        void error();
        void result(List<File> files);
    }
    public interface CropResultCallback{
        void onCropResult(File file);
    }

    /**
     * maxCount limits how many photos the picker returns. Cancelling calls no method of callback,
     * so callers must not wait for a final call.
     */
    public static void selectWithCompress(Activity activity, int maxCount, CompressCallback callback) {
        requestPermission(activity,() ->
            new BottomMenuDialog.Builder<String>(activity)
                .setDataList(Arrays.asList("拍照", "从相册选择"), MenuBean::new)
                .setOnItemClickListener((v, position) -> (position == 0 ?
                    EasyPhotos.createCamera(activity, false)
                    : EasyPhotos.createAlbum(activity, false, false, GlideEngine.getInstance())
                ).setFileProviderAuthority("com.lorvoro.social.FileProvider").setCount(maxCount).start(
                    new SelectCallback() {
                        @Override
                        public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                            // Each photo becomes a File built from its path before compression,
                            // and the three ImageCompressor stages are forwarded one to one.
                            ImageCompressor.compressImages(ArrayUtils.listToList(photos, photo -> new File(photo.path)), new ImageCompressor.CompressCallback() {
                                @Override
                                public void onPrepare() {
                                    callback.beforeCompress();
                                }

                                @Override
                                public void error() {
                                    callback.error();
                                }

                                @Override
                                public void result(List<File> files) {
                                    callback.result(files);
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
                ))
                .show()
            );
    }

    /**
     * -1 is passed for each size and ratio that is not given; CropPhotoActivity receives these
     * values unchanged.
     */
    public static void selectWithCrop(Activity activity, CropResultCallback callback){
        selectWithCrop(activity,-1,-1,-1,-1,callback);
    }

    public static void selectWithCrop(Activity activity,int ratioX,int ratioY,CropResultCallback callback){
        selectWithCrop(activity,-1,-1,ratioX,ratioY,callback);
    }

    /**
     * Passes a null callback, which replaces any crop callback already stored in
     * CropPhotoActivity.
     */
    public static void selectWithCrop(Activity activity,int reqWidth,int reqHeight,int ratioX,int ratioY){
        selectWithCrop(activity,reqWidth,reqHeight,ratioX,ratioY,null);
    }

    public static void selectWithCrop(Activity activity,int reqWidth,int reqHeight,int ratioX,int ratioY,CropResultCallback callback) {
        requestPermission(activity,() ->
                new BottomMenuDialog.Builder<String>(activity)
                        .setDataList(Arrays.asList("拍照", "从相册选择"), MenuBean::new)
                        .setOnItemClickListener((v, position) -> (position == 0 ?
                                EasyPhotos.createCamera(activity, false)
                                : EasyPhotos.createAlbum(activity, false, false, GlideEngine.getInstance())
                        ).setFileProviderAuthority("com.lorvoro.social.FileProvider").setCount(1).start(
                                new SelectCallback() {
                                    @Override
                                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                        // Only the first photo is used, since setCount(1) limits
                                        // the picker to one. The callback is stored in a static
                                        // field, so only one crop callback is held at a time and
                                        // each call overwrites the previous one.
                                        CropPhotoActivity.start(activity,photos.get(0).uri,reqWidth,reqHeight, ratioX, ratioY);
                                        CropPhotoActivity.cropResultCallback = callback;
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }
                        ))
                        .show()
        );
    }

    /**
     * Opens the album directly without the menu and hands the caller's SelectCallback the picked
     * photos without compression.
     */
    public static void selectFromGallery(Activity activity, int maxCount, SelectCallback callback) {
        requestPermission(activity,() ->
                EasyPhotos.createAlbum(activity, false, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.lorvoro.social.FileProvider").setCount(maxCount)
                .start(callback)
            );
    }

    /**
     * Opens the camera directly; the result goes to the caller's SelectCallback as it is.
     */
    public static void shotWithCamera(Activity activity, SelectCallback callback) {
        requestPermission(activity,() -> EasyPhotos.createCamera(activity, false)
            .setFileProviderAuthority("com.lorvoro.social.FileProvider")
            .start(callback)
            );
    }

    /**
     * Both permissions are requested together; callback runs only when they are granted, and a
     * denial shows a toast and nothing more.
     */
    private static void requestPermission(Activity activity, Callback callback) {
        AndPermission.with(activity)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
            .onGranted(permissions -> callback.callback())
            .onDenied(permissions -> ToastHelper.show("未开启文件授权, 请前往设置开启"))
            .start();
    }

    /**
     * Ties the compression stages to the view's loading indicator; a subclass that overrides
     * result should call super.result so the indicator is hidden.
     */
    public static abstract class SimpleCompressCallback implements CompressCallback {
        private final BaseView view;

        public SimpleCompressCallback(BaseView view) {
            this.view = view;
        }

        @Override
        public void beforeCompress() {
            view.showLoading("图片压缩中");
        }

        @Override
        public void error() {
            view.hideLoading();
            ToastHelper.show("压缩图片出错");
        }

        @Override
        public void result(List<File> files) {
            view.hideLoading();
        }
    }

}
