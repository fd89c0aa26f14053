/*
 * Compresses a video into the app's video cache unless it is missing or already small, reporting
 * through a Callback. The callback gets error for bad input or failure, and result with either the
 * original or the compressed file. VideoCompress listener events are mapped onto the callback, and
 * progress goes only to SimpleCallback, which drives a BaseView loading indicator. Output files
 * are named by timestamp, and deleteCacheFiles or deleteCacheAsync clear them.
 */
package com.lorvoro.social.tools.media;

import android.text.Html;

import com.lorvoro.social.tools.ThreadPool;
import com.lorvoro.social.tools.media.videocompressor.VideoCompress;

import java.io.File;
import java.util.Locale;

import org.torletor.core.base.mvp.BaseView;
import org.torletor.core.tools.FileHelper;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.tools.cache.CacheManager;

public class VideoCompressor {

    public interface Callback {
        void onPrepare();
        void error();
        void result(File video);
    }

    public static void compress(final File videoFile, final Callback callback) {
        if (videoFile == null || !videoFile.exists()) {
            callback.error();
            return;
        }
        // Integer division gives whole MiB rounded down, so 8,388,607 bytes counts as 7 and is
        // returned uncompressed, while 8,388,608 bytes counts as 8 and is compressed.
        long fileSize = FileHelper.getSize(videoFile) / 1024 / 1024;
        if (fileSize < 8) {
            callback.result(videoFile);
            return;
        }
        String oldSize = FileHelper.formatSize(FileHelper.getSize(videoFile));
        LogHelper.e(String.format("压缩视频:%s，原大小:%s", videoFile.getAbsolutePath(), oldSize));
        // The output file is chosen before compression starts and handed back in onSuccess.
        final File cacheFile = generateCacheFile();
        VideoCompress.compressVideoMedium(videoFile.getAbsolutePath(), cacheFile.getAbsolutePath(), new VideoCompress.CompressListener() {

            @Override
            public void onStart() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess() {
                String newSize = FileHelper.formatSize(FileHelper.getSize(cacheFile));
                LogHelper.e(String.format("压缩后视频:%s，大小:%s", cacheFile.getAbsolutePath(), newSize));
                callback.result(cacheFile);
            }

            @Override
            public void onFail() {
                callback.error();
            }

            @Override
            public void onProgress(float percent) {
                // Progress reaches only SimpleCallback subclasses, since the Callback interface
                // has no progress method.
                if (callback instanceof SimpleCallback) {
                    ((SimpleCallback) callback).publishProgress(percent);
                }
            }
        });
    }

    public abstract static class SimpleCallback implements Callback {
        private final BaseView view;

        public SimpleCallback(BaseView view) {
            this.view = view;
        }

        @Override
        public void onPrepare() {
            view.showLoading("优化视频");
        }

        public void publishProgress(float progress) {
            // The %.0f format rounds the percent to a whole number, so 42.6 shows as 43%, coloured
            // by the font tag that Html.fromHtml turns into styled text.
            view.showLoading(Html.fromHtml(String.format(Locale.CHINA, "优化视频<font color='#00ffaa'>%.0f%%</font>", progress)));
        }

        @Override
        public void error() {
            view.hideLoading();
            ToastHelper.show( "压缩视频出错");
        }

        @Override
        public void result(File video) {
            // Only hides the loading indicator; the file itself is ignored unless a subclass
            // overrides this.
            view.hideLoading();
        }

    }

    public static File generateCacheFile() {
        return new File(CacheManager.getVideoCacheDir(), System.currentTimeMillis() + ".mp4");
    }


    public static void deleteCacheAsync() {
        ThreadPool.get().execute(VideoCompressor::deleteCacheFiles);
    }

    public static void deleteCacheFiles() {
        File[] files = CacheManager.getVideoCacheDir().listFiles();
        // listFiles returns null when the directory cannot be listed, and subdirectories are left
        // in place.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
