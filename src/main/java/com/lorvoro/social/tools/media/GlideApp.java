/*
 * Wraps the Glide singleton so that callers reach it through the app's own request types.
 */
package com.lorvoro.social.tools.media;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point of the app's Glide API, in the form Glide's annotation processor generates for
 * {@link GlideCacheModule}: requests made here are {@link GlideRequest}s.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Relies on Glide.with returning the app's GlideRequests manager type; the cast fails
        // otherwise.
        return (GlideRequests) Glide.with(context);
    }
}
