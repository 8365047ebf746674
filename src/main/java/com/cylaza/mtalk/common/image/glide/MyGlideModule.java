/*
 * Sets Glide's app-wide configuration. It sizes the memory cache and the bitmap pool from the heap
 * limit, sets default decode options, and routes Glide's URL loading through an OkHttp client
 * built by RetrofitClient.
 */
package com.cylaza.mtalk.common.image.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.cylaza.mtalk.common.okhttp.HttpConfiguration;
import com.cylaza.mtalk.common.okhttp.RetrofitClient;

import java.io.InputStream;

public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, @NonNull GlideBuilder builder) {
        //设置内存缓存大小 自己定义
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The memory cache and the bitmap pool each get one eighth of the heap limit, so a 256 MB
        // limit gives 32 MB to each.
        final int cacheSize = maxMemory / 8;
        builder.setMemoryCache(new LruResourceCache(cacheSize));
        builder.setBitmapPool(new LruBitmapPool(cacheSize));
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel. Disallowing
        // hardware bitmaps keeps decoded pixels in ordinary memory.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig();
        builder.setDefaultRequestOptions(options);
    }


    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        //替换glide默认OkHttp的加载方式
        HttpConfiguration configuration = new HttpConfiguration.Builder()
                .setTimeoutConnect(10 * 1000)
                .setTimeoutRead(10 * 1000)
                .builder();

        // Replaces Glide's default loader for GlideUrl-to-stream requests with one backed by a
        // client that has 10-second connect and read timeouts.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(RetrofitClient.initOkHttpClient(configuration,
                "")));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from reading module declarations out of the manifest.
        return false;
    }
}
