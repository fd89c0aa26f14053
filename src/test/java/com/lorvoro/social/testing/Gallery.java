/*
 * Serves a fixed list of picture files as a content provider: every query answers one row per
 * file, with a 1-based _id and the file's path in _data, so a photo picker reading the media store
 * finds exactly those files. png renders a single-colour bitmap to PNG bytes, and photo writes
 * those bytes to a new temporary file. The tests register an instance under the "media" authority
 * before they open a picker.
 */
package com.lorvoro.social.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's gallery for the photo pickers: one image row per file; and the picture files they hand on. */
public class Gallery extends ContentProvider {
    /**
     * Kept as given; its order sets each row's _id.
     */
    private final File[] photos;

    public Gallery(File... photos) {
        this.photos = photos;
    }

    /** A PNG of one colour. */
    public static byte[] png(int width, int height, int color) {
        // ARGB_8888 plus eraseColor fills every pixel, alpha included, so the decoded bounds are
        // exactly width by height.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A new temporary file (its name starting with the prefix) holding a PNG of one colour. */
    public static File photo(String prefix, int width, int height, int color) throws IOException {
        // createTempFile puts random characters between the prefix and ".png", so repeated calls
        // get distinct files; nothing here deletes them.
        File file = File.createTempFile(prefix, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(width, height, color));
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        // The uri, projection, selection and sort are ignored. Two files give rows (1, first path)
        // and (2, second path); no files give an empty cursor.
        for (int i = 0; i < photos.length; i++) cursor.addRow(new Object[]{i + 1, photos[i].getPath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The write methods change nothing: insert returns null, and delete and update report zero
     * rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
