/*
 * Hands Glide the app's module setup. Glide creates this class through its Context constructor,
 * then forwards option setup and component registration to the one GlideCacheModule made there. It
 * also asks this class for the factory that builds its request managers. Options are applied while
 * Glide is being built and components are registered after it exists, so both calls reach the same
 * module instance.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.lorvoro.social.tools.media.GlideCacheModule;
import com.lorvoro.social.tools.media.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's {@link GlideCacheModule}, written by
 * hand as the build runs no annotation processor: Glide finds this class by name, applies the
 * module's options and makes {@link GlideRequests} for every request manager.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final GlideCacheModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        // The module is built without the context; the context is passed again to each later call.
        appGlideModule = new GlideCacheModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no module.
        return Collections.emptySet();
    }

    @Override
    @NonNull
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every request manager the retriever makes is a GlideRequests, so code holding one from
        // Glide can cast it to that type.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            @NonNull
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
