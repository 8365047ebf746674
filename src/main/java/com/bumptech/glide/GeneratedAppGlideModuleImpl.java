/*
 * Forwards Glide's setup calls to one MyGlideModule instance and supplies the factory Glide uses
 * for every request manager it creates. Glide calls applyOptions while it builds, then
 * registerComponents, and it reads the excluded set and the manifest flag. The factory makes each
 * manager a GlideRequests, which is what lets GlideApp.with cast its result.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.cylaza.mtalk.common.image.glide.GlideRequests;
import com.cylaza.mtalk.common.image.glide.MyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Registers the app's MyGlideModule with Glide, which looks for this class by name, and makes
 * Glide hand out GlideRequests: what Glide's annotation processor generates for an app module.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * One module for the app's whole life; every forwarding method below goes to this same
     * instance.
     */
    private final MyGlideModule appGlideModule = new MyGlideModule();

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

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No library modules are excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Every manager Glide builds, for any context or lifecycle, is a GlideRequests.
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
