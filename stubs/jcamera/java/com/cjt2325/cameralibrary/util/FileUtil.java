/*
 * Stand-in for the cjt2325 camera library's FileUtil (the library is not served): saveBitmap
 * writes the picture as a JPEG into the named folder of the external storage and returns its
 * path, or "" when it can't be written.
 */
package com.cjt2325.cameralibrary.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    public static String saveBitmap(String dir, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!folder.isDirectory() && !folder.mkdirs()) return "";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return "";
        }
    }
}
