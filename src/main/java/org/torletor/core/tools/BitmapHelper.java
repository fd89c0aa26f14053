/*
 * Saves a bitmap to a file as JPEG.
 */
package org.torletor.core.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * Writes the bitmap as JPEG at the given quality; false when the file can't be written.
     */
    public static boolean saveToStorage(Bitmap bitmap, File file, int quality) {
        // Opening the stream creates or truncates the file; try-with-resources closes it on every
        // path, and an IOException on open or close gives false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when the bitmap can't be encoded; quality runs from 0 to 100.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
