/*
 * Image settings live in static fields that parse fills from the server config. Every getter goes
 * through url(), which adds a base and a size suffix to a bare key. The load methods pick a getter
 * and hand the URL to Glide. Until parse runs, keys resolve against the backend file path with no
 * suffixes. The blurred variant adds a Glide transformation whose cache identity is its radius and
 * sampling.
 */
package com.lorvoro.social.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;

import org.json.JSONObject;
import org.torletor.core.network.ApiFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Turns the storage keys the server hands out into image URLs, with the size suffixes from the
 * server settings, and loads them into image views. Full URLs pass through unchanged.
 */
public class QImageLoader {

    /**
     * This stays null until parse sets it, and url() then falls back to the backend.
     */
    private static String domain;
    private static String avatarSuffix = "";
    private static String thumbnailSuffix = "";
    private static String standardSuffix = "";
    private static String videoThumbnailSuffix = "";

    /**
     * Reads the image settings from the server config; a missing key keeps its current value.
     */
    public static void parse(JSONObject config) {
        // config must not be null. A missing key keeps the old value, so a partial config only
        // changes what it names.
        domain = config.optString("imageHost", domain);
        avatarSuffix = config.optString("avatarSuffix", avatarSuffix);
        thumbnailSuffix = config.optString("thumbnailSuffix", thumbnailSuffix);
        standardSuffix = config.optString("standardSuffix", standardSuffix);
        videoThumbnailSuffix = config.optString("videoThumbnailSuffix", videoThumbnailSuffix);
    }

    /**
     * Null or empty keys are returned as they are, so callers and Glide see the same empty value.
     */
    private static String url(String key, String suffix) {
        if (key == null || key.isEmpty()) {
            return key;
        }
        // A full URL passes through even for avatars and thumbnails, so it gets no size suffix.
        if (key.startsWith("http://") || key.startsWith("https://")) {
            return key;
        }
        // Without a configured domain the keys are files of the app's own backend.
        String base = domain == null || domain.isEmpty() ? ApiFactory.HOST_URL + "file/" : domain;
        // Example: domain "cdn", key "a.jpg" and suffix "-s" give "cdn/a.jpg-s". The suffix is
        // joined straight after the key, so it must carry its own separator.
        if (!base.endsWith("/")) {
            base += "/";
        }
        return base + key + suffix;
    }

    public static String getOriginalUrl(String key) {
        return url(key, "");
    }

    public static String getAvatarUrl(String key) {
        return url(key, avatarSuffix);
    }

    public static String getThumbnailUrl(String key) {
        return url(key, thumbnailSuffix);
    }

    public static String getStandardUrl(String key) {
        return url(key, standardSuffix);
    }

    public static String getVideoThumbnail(String key) {
        return url(key, videoThumbnailSuffix);
    }

    /**
     * Loads a key or URL (String), a File or a resource id as it is.
     */
    public static void load(ImageView imageView, Object source) {
        load(imageView, source, null);
    }

    public static void load(ImageView imageView, Object source, RequestListener<Drawable> listener) {
        // Only strings are mapped, and always to the original size. Files, resource ids and other
        // models reach Glide unchanged.
        Object model = source instanceof String ? getOriginalUrl((String) source) : source;
        // The listener may be null, which means no callbacks.
        Glide.with(imageView).load(model).listener(listener).into(imageView);
    }

    public static void loadOriginal(ImageView imageView, String key) {
        Glide.with(imageView).load(getOriginalUrl(key)).into(imageView);
    }

    public static void loadAvatar(ImageView imageView, String key) {
        Glide.with(imageView).load(getAvatarUrl(key)).into(imageView);
    }

    public static void loadThumbnail(ImageView imageView, String key) {
        Glide.with(imageView).load(getThumbnailUrl(key)).into(imageView);
    }

    public static void loadStandard(ImageView imageView, String key) {
        Glide.with(imageView).load(getStandardUrl(key)).into(imageView);
    }

    /**
     * Loads a blurred copy: the image is scaled down by {@code sampling}, then blurred with the
     * given radius.
     */
    public static void loadBlurred(ImageView imageView, String key, int radius, int sampling) {
        // The thumbnail is blurred rather than the original, since a blur loses detail anyway and
        // the thumbnail is smaller to fetch.
        Glide.with(imageView).load(getThumbnailUrl(key)).transform(new Blur(radius, sampling)).into(imageView);
    }

    private static class Blur extends BitmapTransformation {
        private final int radius;
        private final int sampling;

        Blur(int radius, int sampling) {
            // Both values are raised to at least 1, so the divisions in transform and the blur
            // window stay valid.
            this.radius = Math.max(1, radius);
            this.sampling = Math.max(1, sampling);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
            // Example: a 400 by 300 source with sampling 4 gives 100 by 75. The requested output
            // size is ignored, and the view scales the small result back up.
            int width = Math.max(1, source.getWidth() / sampling);
            int height = Math.max(1, source.getHeight() / sampling);
            // The copy yields a mutable ARGB_8888 bitmap that setPixels can write. The source
            // handed in by Glide is never written.
            Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // This is a horizontal pass over rows (step 1, rows width apart) and then a vertical
            // pass over columns (step width, columns 1 apart). Two one-dimensional passes make a
            // rectangular box blur.
            boxBlur(pixels, width, height, 1, width);
            boxBlur(pixels, height, width, width, 1);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }

        /**
         * One pass of a box blur along lines of {@code length} pixels ({@code step} apart),
         * {@code lines} lines starting {@code lineStep} apart.
         */
        private void boxBlur(int[] pixels, int length, int lines, int step, int lineStep) {
            // The radius is capped at the line length minus one, so the window never spans more
            // than the line.
            int r = Math.min(radius, length - 1);
            // Each line is copied first, so every average reads the unblurred values and not
            // pixels already written in this pass.
            int[] line = new int[length];
            for (int l = 0; l < lines; l++) {
                int start = l * lineStep;
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[start + i * step];
                }
                for (int i = 0; i < length; i++) {
                    int a = 0, red = 0, green = 0, blue = 0, n = 0;
                    // The window shrinks at the edges, and n counts only the pixels present.
                    // Example: i 0 and r 2 averages pixels 0 to 2 with n 3.
                    for (int j = Math.max(0, i - r); j <= Math.min(length - 1, i + r); j++) {
                        int c = line[j];
                        // The unsigned shift keeps alpha in the range 0 to 255 instead of carrying
                        // the sign bit. Integer division then truncates each channel.
                        a += c >>> 24;
                        red += (c >> 16) & 0xff;
                        green += (c >> 8) & 0xff;
                        blue += c & 0xff;
                        n++;
                    }
                    pixels[start + i * step] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | (blue / n);
                }
            }
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Glide keys its caches by this digest, so different radius or sampling values must
            // give different bytes or one cached blur would serve both.
            messageDigest.update(("QImageLoader.Blur" + radius + "," + sampling).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            // equals and hashCode use the same two values as the disk key, so Glide's memory cache
            // treats equal blurs as one transformation.
            return o instanceof Blur && ((Blur) o).radius == radius && ((Blur) o).sampling == sampling;
        }

        @Override
        public int hashCode() {
            return ("QImageLoader.Blur" + radius + "," + sampling).hashCode();
        }
    }
}
