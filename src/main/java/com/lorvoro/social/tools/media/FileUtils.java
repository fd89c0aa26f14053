/*
 * Turns an app file into a content Uri through the app's FileProvider, so the file can be handed
 * to other apps without exposing a file path.
 */
package com.lorvoro.social.tools.media;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content Uris for the app's files, served by the app's FileProvider.
 */
public class FileUtils {

    /**
     * Must equal the authority the FileProvider is declared with; getUriForFile rejects a file
     * outside that provider's configured paths.
     */
    public static final String AUTHORITY = "com.lorvoro.social.FileProvider";

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
