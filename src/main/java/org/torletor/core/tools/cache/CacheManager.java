/*
 * Gives named cache subfolders under the external cache root when there is one, and creates the
 * folder on every request.
 */
package org.torletor.core.tools.cache;

import android.content.Context;

import org.torletor.core.tools.AppHelper;
import org.torletor.core.tools.FileHelper;

import java.io.File;

/**
 * Cache folders under the app's cache directory (external when there is one).
 */
public final class CacheManager {

    private CacheManager() {
    }

    public static File getImageCacheDir() {
        return dir("image");
    }

    public static File getVideoCacheDir() {
        return dir("video");
    }

    private static File dir(String name) {
        Context context = AppHelper.context();
        File root = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage isn't available, so the internal
        // cache dir is used instead.
        File dir = new File(root != null ? root : context.getCacheDir(), name);
        // The folder is created on each call if missing, so one cleared by the system comes back.
        FileHelper.ensureDirExist(dir);
        return dir;
    }
}
