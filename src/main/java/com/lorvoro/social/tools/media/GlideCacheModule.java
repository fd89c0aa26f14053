/*
 * Sets up Glide's disk cache in a fixed, size-capped directory under the app cache, and turns off
 * Glide's manifest scan so that only this module configures Glide.
 */
package com.lorvoro.social.tools.media;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

import org.torletor.core.tools.AppHelper;

import java.io.File;

/**
 * The app's Glide module: images are cached on disk in {@link #cacheDir}, which the debug
 * dashboard counts and clears.
 */
@GlideModule
public class GlideCacheModule extends AppGlideModule {

    /**
     * 250 MiB, that is 250 × 1024 × 1024 = 262,144,000 bytes; past this size Glide's LRU cache
     * evicts the least recently used images.
     */
    private static final long DISK_CACHE_SIZE = 250L * 1024 * 1024;

    /** There before Glide starts, so it can be counted before the first image loads. */
    public static final File cacheDir = new File(AppHelper.context().getCacheDir(), "glide");

    static {
        // Runs when the class loads, so the directory exists for counting before Glide has written
        // anything; mkdirs returns false without error when the directory already exists.
        cacheDir.mkdirs();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir.getAbsolutePath(), DISK_CACHE_SIZE));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Manifest-declared modules are skipped, so this module's options are the only ones
        // applied.
        return false;
    }
}
