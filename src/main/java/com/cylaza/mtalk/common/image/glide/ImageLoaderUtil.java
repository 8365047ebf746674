/*
 * Gives the app one shared entry point for image loading by forwarding every call to a swappable
 * BaseImageLoaderStrategy, which is a GlideImageLoaderStrategy until setLoadImgStrategy replaces
 * it. Callers get the single instance from getInstance and then call its load, cache or memory
 * methods, each of which passes its arguments on to the strategy method of the same kind. The
 * strategy field is the only state, and every caller shares it, so a swap affects all later calls.
 * Most load methods do nothing when the target view is null.
 */
package com.cylaza.mtalk.common.image.glide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cylaza.mtalk.common.utils.StringUtil;

/**
 * 说明：图片加载类
 */

public class ImageLoaderUtil {
    /**
     * Created lazily by the first getInstance call and never reset in this class.
     */
    private static ImageLoaderUtil mInstance;
    /**
     * Receives every call; the Glide strategy is used unless setLoadImgStrategy installs another.
     */
    private BaseImageLoaderStrategy mStrategy = new GlideImageLoaderStrategy();

    public static ImageLoaderUtil getInstance() {
        // The outer check avoids taking the lock once the instance exists; the inner check stops a
        // thread that waited on the lock from building a second instance.
        if (mInstance == null) {
            synchronized (ImageLoaderUtil.class) {//保证异步处理安全操作
                if (mInstance == null) {
                    mInstance = new ImageLoaderUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 加载图片
     *
     * @param url
     * @param loadError
     * @param imageView
     */
    public void loadImage(String url, int loadError, ImageView imageView) {
        // With a null view, the strategy is not called. The url is passed on as "" when
        // StringUtil.isEmpty reports it empty, and trimmed otherwise, so " a.png " arrives as
        // "a.png". The load methods here that take a url repeat this step, except loadViewImage.
        if (imageView != null) {
            mStrategy.loadImage(StringUtil.isEmpty(url) ? "" : url.trim(), loadError, imageView);
        }
    }

    public void loadImage(String url, int loadError, ImageView imageView, boolean fitXY) {
        if (imageView != null) {
            mStrategy.loadImage(StringUtil.isEmpty(url) ? "" : url.trim(), loadError, imageView, fitXY);
        }
    }

    /**
     * 加载网络图片,先加载占位图，加载失败加载错误图
     *
     * @param url
     * @param loading_res
     * @param error_res
     * @param imageView
     */
    public void loadImage(String url, int loading_res, int error_res, ImageView imageView) {
        if (imageView != null) {
            mStrategy.loadImage(StringUtil.isEmpty(url) ? "" : url.trim(), loading_res, error_res, imageView);
        }
    }

    public void loadImageFitCenter(String url, int loading_res, int error_res, ImageView imageView) {
        if (imageView != null) {
            mStrategy.loadImageFitCenter(StringUtil.isEmpty(url) ? "" : url.trim(), loading_res, error_res, imageView);
        }
    }

    /**
     * 加载GIF图片
     *
     * @param url
     * @param loadError
     * @param imageView
     */
    public void loadGifImage(String url, int loadError, ImageView imageView, int loopCount) {
        if (imageView != null) {
            mStrategy.loadGifImage(StringUtil.isEmpty(url) ? "" : url.trim(), loadError, imageView, loopCount);
        }
    }

    /**
     * 加载本地GIF图片
     *
     * @param imageView
     * @param gifResId
     */
    public void loadLocalGifImage(ImageView imageView, int gifResId, int loopCount) {
        if (imageView != null) {
            mStrategy.loadLocalGif(imageView, gifResId, loopCount);
        }
    }

    /**
     * 加载网络图片
     *
     * @param url
     * @param imageView
     */
    public void loadImage(String url, ImageView imageView) {
        if (imageView != null) {
            mStrategy.loadImage(StringUtil.isEmpty(url) ? "" : url.trim(), imageView);
        }
    }

    /**
     * 加载可切割矩阵的网络图片
     *
     * @param url
     * @param imageView
     * @param leftTop
     * @param rightTop
     * @param leftBottom
     * @param rightBottom
     * @param corner
     */
    public void loadCornerImage(String url, ImageView imageView, boolean leftTop, boolean rightTop, boolean leftBottom, boolean
            rightBottom, float corner) {
        if (imageView != null) {
            mStrategy.loadCornerImage(StringUtil.isEmpty(url) ? "" : url.trim(), imageView,
                    leftTop, rightTop, leftBottom, rightBottom, corner);
        }
    }

    /**
     * Shorthand for the full overload with all four corners rounded by the same radius.
     */
    public void loadCornerImage(String url, ImageView imageView, float corner) {
        if (imageView != null) {
            mStrategy.loadCornerImage(StringUtil.isEmpty(url) ? "" : url.trim(), imageView,
                    true, true, true, true, corner);
        }
    }

    /**
     * 加载网络图片
     *
     * @param url       加载的图片url
     * @param imageView
     */
    public void loadImageFitCenter(String url, ImageView imageView) {
        if (imageView != null) {
            mStrategy.loadImageFitCenter(StringUtil.isEmpty(url) ? "" : url.trim(), imageView);
        }
    }

    /**
     * 加载网络图片
     *
     * @param url       加载的图片url
     * @param imageView
     */
    public void loadImageFitCenter(String url, int placeholder, ImageView imageView) {
        if (imageView != null) {
            mStrategy.loadImageFitCenter(StringUtil.isEmpty(url) ? "" : url.trim(), placeholder, imageView);
        }
    }

    /**
     * Only the url normalization and the null-view check happen here; choosing the application
     * context is left to the strategy.
     */
    public void loadImageWithAppCxt(String url, ImageView imageView) {
        if (imageView != null) {
            //强制用应用的上下文去加载图片
            mStrategy.loadImageWithAppCxt(StringUtil.isEmpty(url) ? "" : url.trim(), imageView);
        }
    }

    /**
     * 加载图片，获取到带有原始图片大小的bitmap
     *
     * @param url
     * @param listener
     */
    public void loadImageBitmap(Context context, String url, BaseImageLoadeListener listener) {
        // Unlike the view-based loads, there is no null check here; context and listener are
        // passed on as given, and the result comes back through the listener.
        mStrategy.loadImageBitmap(context, StringUtil.isEmpty(url) ? "" : url.trim(), listener);
    }

    /**
     * 加载圆形网络图片
     *
     * @param url
     * @param defaultImg
     * @param imageView
     */
    public void loadCircleImage(String url, int defaultImg, ImageView imageView) {
        if (imageView != null) {
            mStrategy.loadCircleImage(StringUtil.isEmpty(url) ? "" : url.trim(), defaultImg, imageView);
        }
    }

    public void loadCircleImage(String url, ImageView imageView) {
        if (imageView != null) {
            mStrategy.loadCircleImage(StringUtil.isEmpty(url) ? "" : url.trim(), imageView);
        }
    }

    /**
     * 加载圆形网络图片
     *
     * @param url
     * @param imageView
     */
    public void loadCircleHeadImage(String url, ImageView imageView) {
        if (imageView != null) {
            mStrategy.loadCircleHeadImage(StringUtil.isEmpty(url) ? "" : url.trim(), imageView);
        }
    }

    /**
     * 加载本地图片
     *
     * @param imageView
     * @param resId
     */
    public void loadLocalImage(ImageView imageView, int resId) {
        if (imageView != null) {
            mStrategy.loadLocalImage(imageView, resId);
        }
    }

    /**
     * ImageView 是个virtual class
     * 主要用于加载ViewPage 的View 实现
     * 类似这种将ImageView当作通用的else 抽离
     * 出来
     *
     * @param imageView
     * @param resId
     */
    public void loadViewLocalImage(View imageView, int resId) {
        if (imageView != null) {
            mStrategy.loadViewLocalImage(imageView, resId);
        }
    }

    public void loadImageDrawable(Context context, String url, BaseImageDrawableListener listener) {
        // Same pattern as loadImageBitmap, with the result delivered to a drawable listener.
        mStrategy.loadImageDrawable(context, StringUtil.isEmpty(url) ? "" : url.trim(), listener);
    }

    public void loadViewImage(View imageView, String url) {
        // The url is forwarded exactly as received, with no trimming, no empty check and no null
        // check on the view.
        mStrategy.loadViewImage(imageView, url);
    }

    /**
     * 切换图片加载策略
     *
     * @param strategy
     */
    public void setLoadImgStrategy(BaseImageLoaderStrategy strategy) {
        // Because the instance is shared, every later call from any caller goes to the new
        // strategy.
        mStrategy = strategy;
    }

    /**
     * 清除本地缓存
     *
     * @param context
     */
    private void clearImageDiskCache(Context context) {
        // Private, so within this class it runs only as part of clearImageAllCache.
        mStrategy.clearImageDiskCache(context);
    }

    /**
     * 清除内存缓存
     *
     * @param context
     */
    public void clearImageMemoryCache(Context context) {
        mStrategy.clearImageMemoryCache(context);
    }

    /**
     * 在内存需要的时候清除图片缓存
     *
     * @param context
     * @param level
     */
    public void trimMemory(Context context, int level) {
        // The level is passed through unchanged; the strategy decides how much to drop for it.
        mStrategy.trimMemory(context, level);
    }

    /**
     * 清除图片所有缓存
     */
    public void clearImageAllCache(Context context) {
        // Both steps use the application context rather than the caller's context; the disk cache
        // is cleared before the memory cache.
        clearImageDiskCache(context.getApplicationContext());
        clearImageMemoryCache(context.getApplicationContext());
    }

    /**
     * 获取缓存大小
     *
     * @param context
     * @return CacheSize
     */
    public String getCacheSize(Context context) {
        return mStrategy.getCacheSize(context);
    }
}
