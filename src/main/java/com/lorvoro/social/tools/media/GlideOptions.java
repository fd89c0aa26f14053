/*
 * Narrows RequestOptions to the app's own type, so chained option calls keep returning
 * GlideOptions.
 */
package com.lorvoro.social.tools.media;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type, in the form Glide's annotation processor generates; the default
 * options of {@link GlideRequests} are kept as this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // The base apply returns this same object, so the cast only restates its type for
        // chaining.
        return (GlideOptions) super.apply(options);
    }
}
