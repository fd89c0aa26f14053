/*
 * Work moves between threads. The token is fetched on the shared pool, and the result is posted to
 * the main thread. Each upload's completion handler starts the next file, so one list of keys is
 * passed along the chain. Every path ends in finish, which closes the dialog and reports at most
 * one result.
 */
package com.lorvoro.social.tools;

import android.app.Activity;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import org.torletor.core.network.ApiFactory;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads files to the app's Qiniu storage through the Qiniu SDK: an upload token from the
 * backend ({@code upload/token}), then a form upload of each file, one after the other, to the
 * storage host ({@code upload} beside the API). The keys come back in the order of the files; the
 * storage names a file by its hash. A loading dialog shows the progress meanwhile.
 */
public class QiNiuStorageHelper {

    private final Activity activity;
    private final UploadManager uploadManager;

    private QiNiuStorageHelper(Activity activity) {
        this.activity = activity;
        String host = ApiFactory.HOST_URL;
        Configuration configuration = new Configuration.Builder()
                .zone(new FixedZone(new String[]{host.substring(host.indexOf("://") + 3) + "upload"}))
                .useHttps(host.startsWith("https"))
                // form uploads only, whatever the size
                .putThreshhold(Integer.MAX_VALUE)
                .build();
        uploadManager = new UploadManager(configuration);
    }

    public static QiNiuStorageHelper with(Activity activity) {
        return new QiNiuStorageHelper(activity);
    }

    public void uploadFile(List<File> files, UploadCallback callback) {
        // The dialog is built and shown on the calling thread, so this must be called from the
        // main thread.
        LoadingDialog dialog = new LoadingDialog.Builder(activity).build();
        dialog.show();
        dialog.setText("上传中...");
        ThreadPool.get().execute(() -> {
            String token;
            // The response is closed by try-with-resources. The whole body text is taken as the
            // upload token.
            try (Response response = new OkHttpClient().newCall(
                    new Request.Builder().url(ApiFactory.HOST_URL + "upload/token").build()).execute()) {
                // A non-2xx status or a missing body counts as no token. So does any exception,
                // including network failure.
                token = response.isSuccessful() && response.body() != null ? response.body().string() : null;
            } catch (Exception e) {
                token = null;
            }
            // This copies the token into an effectively final variable so the posted lambda can
            // capture it.
            String upToken = token;
            // Dialog updates and callbacks run back on the main thread.
            UIHandler.get().post(() -> {
                if (upToken == null) {
                    finish(dialog, () -> callback.onFailed("上传失败，请检查网络"));
                } else {
                    // A fresh list is shared by every step of this chain.
                    upload(files, 0, upToken, new ArrayList<>(), dialog, callback);
                }
            });
        });
    }

    private void upload(List<File> files, int index, String token, List<String> keys, LoadingDialog dialog, UploadCallback callback) {
        // All files are done. An empty file list reaches this at once and succeeds with no keys,
        // but only after the token fetch.
        if (index == files.size()) {
            finish(dialog, () -> callback.onSuccess(keys));
            return;
        }
        File file = files.get(index);
        dialog.setText(String.format("上传中(%s/%s)", index + 1, files.size()));
        // A null key lets the storage name the file. The last argument, null, means no extra
        // upload options.
        uploadManager.put(file, null, token, (key, info, response) -> {
            if (info.isOK() && response != null) {
                // The key from the response JSON is preferred, with the handler's key as the
                // fallback. The next file starts only after this one succeeds.
                keys.add(response.optString("key", key));
                upload(files, index + 1, token, keys, dialog, callback);
            } else {
                // The first failure ends the chain: later files are not sent, and keys already
                // collected are not reported.
                finish(dialog, () -> callback.onFailed("上传失败: " + file.getPath()));
            }
        }, null);
    }

    private void finish(LoadingDialog dialog, Runnable result) {
        // The dialog is dismissed whether or not a result is delivered.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A closed screen gets no result.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            result.run();
        }
    }

    /**
     * For each upload, at most one of these two methods is called, and none once the activity is
     * finishing or destroyed.
     */
    public interface UploadCallback {

        /** The keys of the stored files, in the order of the files. */
        void onSuccess(List<String> keys);

        void onFailed(String message);
    }

    /**
     * Shows a failure as a toast.
     */
    public static abstract class SimpleUploadCallback implements UploadCallback {

        /**
         * Subclasses only have to implement onSuccess.
         */
        @Override
        public void onFailed(String message) {
            ToastHelper.show(message);
        }
    }
}
