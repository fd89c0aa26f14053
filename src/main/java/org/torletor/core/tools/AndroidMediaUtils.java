/*
 * Reads a video file through MediaMetadataRetriever, either to make a JPEG thumbnail in the image
 * cache or to get the video's length. Each method opens its own retriever and turns read failures
 * into null or 0 instead of throwing. The retriever is always released in finally.
 */
package org.torletor.core.tools;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.torletor.core.tools.cache.CacheManager;

import java.io.File;

public final class AndroidMediaUtils {

    private AndroidMediaUtils() {
    }

    /**
     * A JPEG of the video's first frame in the image cache, or null when no frame can be read.
     */
    public static File createThumbnail(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws an unchecked exception for a missing or unreadable file, and
            // the catch turns that into null.
            retriever.setDataSource(video.getAbsolutePath());
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            // The file is named after the current millisecond, so each call writes a new file in
            // the cache; nothing here deletes it.
            File file = new File(CacheManager.getImageCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
            // The quality is 80 of 100; a failed write gives null rather than a possibly partial
            // file.
            return BitmapHelper.saveToStorage(frame, file, 80) ? file : null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Errors from release are dropped so they can't replace the value already being
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Duration in milliseconds, or 0 when it can't be read.
     */
    public static int getVideoDuration(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes as text counting milliseconds; text that isn't an integer throws
            // NumberFormatException, which the catch turns into 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
