/*
 * Shrinks a batch of pictures and writes each one as a new JPEG file under the image cache
 * directory. compressImages calls onPrepare straight away and hands the list to TaskHelper, whose
 * onExecute runs compress on every file in order. The outcome reaches the CompressCallback through
 * onPostResult or onError. compress decodes each picture twice: first for its size only, to pick a
 * power-of-two sample, then for the pixels, which BitmapHelper stores at QUALITY.
 */
package org.torletor.core.tools.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.torletor.core.tools.BitmapHelper;
import org.torletor.core.tools.TaskHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scales pictures down to at most MAX_SIDE pixels a side and stores them as JPEG in the image cache.
 */
public final class ImageCompressor {

    /**
     * Limit on the longest side after sampling. Because sampling halves the size in steps, the
     * result can end well below it: a 4000-pixel side becomes 1000.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * Passed to BitmapHelper.saveToStorage for every stored picture.
     */
    private static final int QUALITY = 80;

    private ImageCompressor() {
    }

    /**
     * A new, not yet existing file name in the image cache.
     */
    public static File generateCacheFile() {
        // The name is built from System.nanoTime and the directory comes from CacheManager. The
        // file is only named here, not created.
        return new File(CacheManager.getImageCacheDir(), "img_" + System.nanoTime() + ".jpg");
    }

    /**
     * Calls onPrepare at once, then result with the compressed files in the same order, or error
     * if one picture can't be read; both on the main thread.
     */
    public static void compressImages(List<File> files, CompressCallback callback) {
        // Runs on the caller's thread before the task is handed over, so it always comes before
        // result or error.
        callback.onPrepare();
        TaskHelper.execute(new TaskHelper.Task<List<File>, List<File>>() {
            @Override
            public List<File> onExecute(List<File> input) throws Exception {
                List<File> output = new ArrayList<>();
                for (File file : input) {
                    // The first failure throws out of the loop, so onError runs and no partial
                    // list is delivered. Files written before the failure stay in the cache
                    // directory.
                    output.add(compress(file));
                }
                return output;
            }

            @Override
            public void onPostResult(List<File> output) {
                callback.result(output);
            }

            @Override
            public void onError(Exception e) {
                // The callback's error() gets no exception, so the stack trace printed here is the
                // only record of the cause.
                e.printStackTrace();
                callback.error();
            }
        }, files);
    }

    private static File compress(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // The sample doubles until the longest side divided by it fits. For 4000x3000 this gives
        // 4000, then 2000, then 1000, so the sample is 4 and the decode is about 1000x750. An
        // unreadable file reports sizes of -1, which leaves the sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // This must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Null here means BitmapFactory could not read the file as a picture.
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        File out = generateCacheFile();
        // A false result is turned into an IOException, so a write failure ends the batch the same
        // way a read failure does.
        if (!BitmapHelper.saveToStorage(bitmap, out, QUALITY)) {
            throw new IOException("cannot write " + out);
        }
        return out;
    }

    public interface CompressCallback {
        void onPrepare();

        void error();

        void result(List<File> files);
    }
}
