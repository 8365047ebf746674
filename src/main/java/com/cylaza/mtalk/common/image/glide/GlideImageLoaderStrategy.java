/*
 * Wraps Glide so that callers can load an image from a URL or a resource id into an ImageView,
 * into a view's background, or into a listener callback. Most ImageView loads use an anonymous
 * ImageViewTarget that keeps its Request in the view's tag under R.id.glide_tag_id. The
 * constructor registers that same id with Glide, so a new load into a reused view finds the
 * earlier request and replaces it. The methods differ in their options: scale transform,
 * placeholder, error image, circle or rounded-corner crop, and GIF loop count. The cache methods
 * clear, trim and measure Glide's caches, each on the thread its Glide call needs. Many methods
 * swallow exceptions, so a failure shows only as an unchanged or placeholder image, or as an empty
 * size string.
 */
package com.cylaza.mtalk.common.image.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cylaza.mtalk.MyApplication;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {

    /**
     * Every ImageView load method overwrites this field and reads it back at once, so it refers
     * only to the view of the most recent call. loadLocalGif declares a local of the same name and
     * leaves the field untouched.
     */
    private WeakReference<ImageView> imageViewWeakReference;

    public GlideImageLoaderStrategy() {
        try {
            // Glide's ViewTarget keeps its request under this tag id rather than under the view's
            // plain tag, which leaves setTag(Object) free for other code. Glide rejects setting
            // the id a second time, or setting it after a target has been used; the empty catch
            // lets later instances be constructed anyway.
            ViewTarget.setTagId(R.id.glide_tag_id);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void loadImage(String url, int loadingImg, final ImageView imageView) {
        imageViewWeakReference = new WeakReference<>(imageView);
        // The reference is read straight away while the caller still holds the view, so it cannot
        // have been cleared yet; iv is the same object as imageView, and the null check only
        // screens out a null argument.
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            // Passing the application context means Glide's application-level manager holds the
            // request, so it is not paused or cleared with an activity's lifecycle.
            loadNormal(imageView.getContext().getApplicationContext(), url, loadingImg, iv);
        }
    }

    @Override
    public void loadImage(String url, int loadingImg, final ImageView imageView, boolean fitXY) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            // FIT_XY stretches the image to the view's bounds; CENTER_CROP fills the bounds and
            // crops the overflow. No Glide transform is set here, so the view's scale type alone
            // decides the fit.
            if (fitXY) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            GlideApp.with(imageView.getContext().getApplicationContext()).load(url).placeholder(loadingImg)
                    .dontAnimate().into(new ImageViewTarget<Drawable>(imageView) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    iv.setImageDrawable(resource);
                }

                // Storing the request in the view tag under the id registered in the constructor
                // lets into() read the earlier request back through getRequest() when the view is
                // reused, and clear it before this one starts. Every tag-backed target in this
                // class follows the same pattern.
                @Override
                public void setRequest(@Nullable Request request) {
                    iv.setTag(R.id.glide_tag_id, request);
                }

                @Nullable
                @Override
                public Request getRequest() {
                    return (Request) iv.getTag(R.id.glide_tag_id);
                }
            });
        }
    }

    @Override
    public void loadImage(String url, int loadingImg, int loadFailImg, ImageView imageView) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            // Unlike the fitXY overload, this one shows loadFailImg when the load fails, and it
            // applies centerCrop as a Glide transform rather than through the view's scale type.
            GlideApp.with(imageView.getContext().getApplicationContext()).load(url).dontAnimate()
                    .placeholder(loadingImg).error(loadFailImg).centerCrop()
                    .into(new ImageViewTarget<Drawable>(iv) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            iv.setImageDrawable(resource);
                        }

                        @Override
                        public void setRequest(@Nullable Request request) {
                            iv.setTag(R.id.glide_tag_id, request);
                        }

                        @Nullable
                        @Override
                        public Request getRequest() {
                            return (Request) iv.getTag(R.id.glide_tag_id);
                        }
                    });

        }
    }

    @Override
    public void loadImageFitCenter(String url, int loadingImg, int loadFailImg, ImageView imageView) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            // Any exception raised while starting the request is dropped, and the view keeps
            // whatever it showed before.
            try {
                GlideApp.with(imageView.getContext().getApplicationContext()).load(url).dontAnimate()
                        .placeholder(loadingImg).error(loadFailImg).fitCenter()
                        .into(new ImageViewTarget<Drawable>(iv) {
                            @Override
                            protected void setResource(@Nullable Drawable resource) {
                                iv.setImageDrawable(resource);
                            }

                            @Override
                            public void setRequest(@Nullable Request request) {
                                iv.setTag(R.id.glide_tag_id, request);
                            }

                            @Nullable
                            @Override
                            public Request getRequest() {
                                return (Request) iv.getTag(R.id.glide_tag_id);
                            }
                        });
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void loadImage(Context context, String url, int loadingImg, ImageView imageView) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            // Uses the caller's context, so when that context is an Activity the request follows
            // the activity's lifecycle. loadNormal swallows any exception, including Glide's
            // refusal to load for a destroyed activity.
            loadNormal(context, url, loadingImg, imageView);
        }
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        try {
            imageViewWeakReference = new WeakReference<>(imageView);
            ImageView iv = imageViewWeakReference.get();
            if (iv != null) {
                // The view's own context may be an Activity. If that activity is destroyed, Glide
                // throws, and the outer catch drops the load silently.
                GlideApp.with(imageView.getContext()).load(url).dontAnimate().centerCrop()
                        .placeholder(R.mipmap.default_img)
                        .into(new ImageViewTarget<Drawable>(iv) {
                            @Override
                            protected void setResource(@Nullable Drawable resource) {
                                iv.setImageDrawable(resource);
                            }

                            @Override
                            public void setRequest(@Nullable Request request) {
                                iv.setTag(R.id.glide_tag_id, request);
                            }

                            @Nullable
                            @Override
                            public Request getRequest() {
                                return (Request) iv.getTag(R.id.glide_tag_id);
                            }
                        });
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void loadImageFitCenter(String url, ImageView imageView) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            try {
                Context context = imageView.getContext();
                if (context == null) {
                    return;
                }
                if (context instanceof Activity) {//加载图片时，如果activity已经被关闭，则直接返回
                    // isDestroyed exists only from API 17 (JELLY_BEAN_MR1). On older versions no
                    // activity check is made and the load goes ahead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((Activity) context).isDestroyed()) {
                            return;
                        }
                    }
                }

                GlideApp.with(context).load(url).dontAnimate()
                        .placeholder(R.mipmap.default_img).fitCenter()
                        .into(new ImageViewTarget<Drawable>(iv) {
                            @Override
                            protected void setResource(@Nullable Drawable resource) {
                                iv.setImageDrawable(resource);
                            }

                            @Override
                            public void setRequest(@Nullable Request request) {
                                iv.setTag(R.id.glide_tag_id, request);
                            }

                            @Nullable
                            @Override
                            public Request getRequest() {
                                return (Request) iv.getTag(R.id.glide_tag_id);
                            }
                        });
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void loadImageFitCenter(String url, int loadingImg, ImageView imageView) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            try {
                // Works like the two-argument fitCenter overload, but with a placeholder chosen by
                // the caller and without the destroyed-activity check; the catch covers that case
                // instead.
                GlideApp.with(imageView.getContext()).load(url).dontAnimate()
                        .placeholder(loadingImg).fitCenter()
                        .into(new ImageViewTarget<Drawable>(iv) {
                            @Override
                            protected void setResource(@Nullable Drawable resource) {
                                iv.setImageDrawable(resource);
                            }

                            @Override
                            public void setRequest(@Nullable Request request) {
                                iv.setTag(R.id.glide_tag_id, request);
                            }

                            @Nullable
                            @Override
                            public Request getRequest() {
                                return (Request) iv.getTag(R.id.glide_tag_id);
                            }
                        });
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void loadImageWithAppCxt(String url, ImageView imageView) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            // The placeholder is the drawable the view currently shows, so the old picture stays
            // visible until the new one is set.
            GlideApp.with(imageView.getContext().getApplicationContext()).load(url).dontAnimate()
                    .placeholder(imageView.getDrawable()).centerCrop()
                    .into(new ImageViewTarget<Drawable>(iv) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            iv.setImageDrawable(resource);
                        }

                        @Override
                        public void setRequest(@Nullable Request request) {
                            iv.setTag(R.id.glide_tag_id, request);
                        }

                        @Nullable
                        @Override
                        public Request getRequest() {
                            return (Request) iv.getTag(R.id.glide_tag_id);
                        }
                    });
        }
    }

    @Override
    public void loadImageBitmap(Context context, String url, final BaseImageLoadeListener listener) {
        try {
            if (context == null) {
                // A null context falls back to the application context from MyApplication, so the
                // load still runs, tied to no activity.
                context = MyApplication.getInstance().getApplicationContext();
            } else if (context instanceof Activity) {//加载图片时，如果activity已经被关闭，则直接返回
                // On API 17 and later the check is isDestroyed; older versions check isFinishing
                // instead. In either case the listener receives null at once, so the caller still
                // gets a callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (((Activity) context).isDestroyed()) {
                        if (listener != null)
                            listener.onLoadingComplete(null);
                        return;
                    }
                } else {
                    if (((Activity) context).isFinishing()) {
                        if (listener != null)
                            listener.onLoadingComplete(null);
                        return;
                    }
                }
            }
            // asBitmap makes Glide decode to a Bitmap, and a SimpleTarget built with no size
            // requests the original dimensions. The listener is called only from onResourceReady,
            // so a failed load produces no callback.
            GlideApp.with(context).asBitmap().load(url).placeholder(R.mipmap.default_img)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (listener != null)
                                listener.onLoadingComplete(resource);
                        }
                    });
        } catch (Exception ignored) {

        }
    }

    @Override
    public void loadImageDrawable(Context context, String url, final BaseImageDrawableListener listener) {
        try {
            if (context == null) {
                context = MyApplication.getInstance().getApplicationContext();
            } else if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (((Activity) context).isDestroyed()) {
                        if (listener != null)
                            listener.onLoadingComplete(null);
                        return;
                    }
                } else {
                    if (((Activity) context).isFinishing()) {
                        if (listener != null)
                            listener.onLoadingComplete(null);
                        return;
                    }
                }
            }
            // Follows the same flow as loadImageBitmap, but the listener receives a Drawable,
            // which is a GifDrawable when the URL points to a GIF.
            GlideApp.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (listener != null)
                                listener.onLoadingComplete(resource);
                        }
                    });
        } catch (Exception ignored) {

        }
    }

    @Override
    public void loadCircleImage(String url, int loadingImg, ImageView imageView) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            // The view is passed straight to into(), so Glide's own ViewTarget manages the request
            // under the tag id set in the constructor. loadingImg is applied only as the error
            // image, and no placeholder is set.
            GlideApp.with(imageView.getContext()).load(url).error(loadingImg)
                    .apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    @Override
    public void loadCircleImage(String url, ImageView imageView) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            GlideApp.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    @Override
    public void loadCircleHeadImage(String url, ImageView imageView) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            // The not-logged-in head image serves as the placeholder; no error image is set.
            GlideApp.with(imageView.getContext()).load(url).placeholder(R.mipmap.my_not_login_head)
                    .apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    @Override
    public void loadCornerImage(String url, ImageView imageView, boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBottom, float dp) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            // dp goes through DensityUtils.dp2px before it reaches the transform as the corner
            // radius. The four flags are handed to setNeedCorner, in the order left-top,
            // right-top, left-bottom, right-bottom.
            RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(iv.getContext(), DensityUtils.dp2px(dp));
            roundedCornersTransform.setNeedCorner(isLeftTop, isRightTop, isLeftBottom, isRightBottom);
            RequestOptions options = new RequestOptions().transform(roundedCornersTransform);
            GlideApp.with(iv.getContext()).load(url).placeholder(R.mipmap.default_img).apply(options).into(imageView);
        }

    }


    @Override
    public void clearImageDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so on the main looper the
            // work moves to a new thread. On any other thread it runs directly and blocks the
            // caller until it finishes.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context.getApplicationContext()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void clearImageMemoryCache(Context context) {
        try {
            // When called from a background thread the method does nothing, and the memory cache
            // is left as it is.
            if (Looper.myLooper() == Looper.getMainLooper()) {//只能在主线程执行
                Glide.get(context.getApplicationContext()).clearMemory();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void trimMemory(Context context, int level) {
        try {
            // level is passed to Glide unchanged; Glide trims its memory cache and bitmap pool
            // according to that level.
            Glide.get(context).trimMemory(level);
        } catch (Exception ignored) {

        }
    }

    @Override
    public String getCacheSize(Context context) {
        try {
            // Measures the folder returned by Glide.getPhotoCacheDir and formats the size with
            // CommonUtils. Any exception, including one from a null context, yields an empty
            // string instead of a size.
            return CommonUtils.getMFormatSize(CommonUtils.getFolderSize(Glide.getPhotoCacheDir(context.getApplicationContext())));
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Shared body of both loadImage(…, url, loadingImg, imageView) overloads: no cross-fade, a
     * centerCrop transform, and a tag-backed target. The context passed in decides which lifecycle
     * the request follows.
     */
    private void loadNormal(Context context, String url, int loadingImg, final ImageView imageView) {
        try {
            GlideApp.with(context).load(url).dontAnimate().placeholder(loadingImg).centerCrop()
                    .into(new ImageViewTarget<Drawable>(imageView) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            imageView.setImageDrawable(resource);
                        }

                        @Override
                        public void setRequest(@Nullable Request request) {
                            imageView.setTag(R.id.glide_tag_id, request);
                        }

                        @Nullable
                        @Override
                        public Request getRequest() {
                            return (Request) imageView.getTag(R.id.glide_tag_id);
                        }
                    });
        } catch (Exception ignored) {

        }
    }

    @Override
    public void loadGifImage(String url, int loadingImg, final ImageView imageView, final int maxLoopCount) {
        imageViewWeakReference = new WeakReference<>(imageView);
        ImageView iv = imageViewWeakReference.get();
        if (iv != null) {
            // Uses the view's context, so a destroyed activity makes Glide throw, and loadGif
            // catches the exception.
            loadGif(imageView.getContext(), url, loadingImg, iv, maxLoopCount);
        }
    }

    private void loadGif(Context context, String url, int loadingImg, final ImageView imageView, final int maxLoopCount) {
        try {
            // A positive count needs the GifDrawable itself so the loop count can be set before it
            // plays. Zero or a negative count takes the asGif branch, which plays with the loop
            // setting the GIF file carries.
            if (maxLoopCount > 0) {
                // skipMemoryCache(true) stops Glide from handing back a drawable it already holds
                // in memory, so setLoopCount and start act on a freshly decoded instance.
                GlideApp.with(context).load(url).dontAnimate().placeholder(loadingImg).skipMemoryCache(true)
                        .centerCrop().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Only a GifDrawable result is shown; a still image decoded from the URL
                        // is dropped. The SimpleTarget is not bound to the view, so the
                        // placeholder never reaches the view either.
                        if (resource instanceof GifDrawable) {
                            GifDrawable drawable = (GifDrawable) resource;
                            //设置循环次数
                            drawable.setLoopCount(maxLoopCount);
                            // Example: with maxLoopCount 3, the drawable plays through three times
                            // and then stops.
                            imageView.setImageDrawable(resource);
                            //开始播放
                            drawable.start();
                        }

                    }

                });
            } else {
                GlideApp.with(context).asGif().load(url).dontAnimate().placeholder(loadingImg).skipMemoryCache(true)
                        .centerCrop().into(imageView);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void loadLocalImage(ImageView imageView, int resId) {
        try {
            imageViewWeakReference = new WeakReference<>(imageView);
            final ImageView iv = imageViewWeakReference.get();
            if (iv != null) {
                // A packaged resource id is excluded from Glide's disk cache by
                // DiskCacheStrategy.NONE; the memory cache is still used.
                GlideApp.with(iv.getContext()).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                        .into(new ImageViewTarget<Drawable>(iv) {
                            @Override
                            protected void setResource(@Nullable Drawable resource) {
                                iv.setImageDrawable(resource);
                            }

                            @Override
                            public void setRequest(@Nullable Request request) {
                                iv.setTag(R.id.glide_tag_id, request);
                            }

                            @Nullable
                            @Override
                            public Request getRequest() {
                                return (Request) iv.getTag(R.id.glide_tag_id);
                            }
                        });
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void loadLocalGif(ImageView imageView, int resId, int maxLoopCount) {
        try {
            // Because this is a local variable rather than the field, the call leaves
            // imageViewWeakReference unchanged.
            WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
            final ImageView iv = imageViewWeakReference.get();
            if (iv != null) {
                // Uses the same loop-count split as loadGif, applied to a resource id and without
                // a placeholder.
                if (maxLoopCount > 0) {
                    GlideApp.with(iv.getContext()).load(resId).dontAnimate().skipMemoryCache(true)
                            .centerCrop().into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (resource instanceof GifDrawable) {
                                GifDrawable drawable = (GifDrawable) resource;
                                drawable.setLoopCount(maxLoopCount);
                                iv.setImageDrawable(resource);
                                drawable.start();
                            }

                        }

                    });
                } else {
                    GlideApp.with(iv.getContext()).asGif().load(resId).dontAnimate().skipMemoryCache(true)
                            .centerCrop().into(iv);
                }
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public void loadViewLocalImage(View v, int resId) {
        try {
            final WeakReference<View> weakReference = new WeakReference<>(v);
            View view = weakReference.get();
            if (view != null) {
                // The drawable becomes the view's background, not its content. The SimpleTarget is
                // not tied to the view, so a later load into the same view does not cancel this
                // one, and the image is requested at its original size.
                GlideApp.with(view.getContext()).load(resId).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackgroundDrawable(resource);
                    }
                });
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void loadViewImage(View v, String url) {
        try {
            final WeakReference<View> weakReference = new WeakReference<>(v);
            View view = weakReference.get();
            if (view != null) {
                // Works like loadViewLocalImage but for a URL, with the same background placement
                // and the same independent target.
                GlideApp.with(view.getContext()).load(url).centerCrop().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackgroundDrawable(resource);
                    }
                });
            }
        } catch (Exception ignored) {

        }
    }
}
