/*
 * Wraps Glide.with and casts the result to GlideRequests; the cast holds because the generated
 * module's factory builds every RequestManager as a GlideRequests.
 */
package com.cylaza.mtalk.common.image.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry to Glide that gives the app's GlideRequests, as Glide's annotation processor would
 * generate it for MyGlideModule.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
