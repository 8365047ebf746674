/*
 * Contract for an image loading backend: implementations load images by URL or by local resource
 * id into an ImageView or a view. Variants cover placeholder resources, fit or crop choices, GIF
 * loop limits and rounded shapes. Results can also be delivered without a view through
 * BaseImageDrawableListener or BaseImageLoadeListener. The remaining methods manage the backend's
 * disk and memory caches.
 */
package com.cylaza.mtalk.common.image.glide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface BaseImageLoaderStrategy {
  void loadImage(Context context, String url, int emptyResId, ImageView iv);
  void loadImageFitCenter(String url, int emptyResId, ImageView iv);
  void loadImage(String url, ImageView iv);
  void loadImageWithAppCxt(String url, ImageView iv);
  void loadImageFitCenter(String url, ImageView iv);
  void loadImage(String url,int emptyResId, ImageView iv);
  void loadCircleHeadImage(String url, ImageView iv);
  void loadCircleImage(String url,ImageView iv);
  void loadCircleImage(String url,int emptyResId,ImageView iv);
  void loadGifImage(String url, int emptyResId, ImageView iv, int maxLoopCount);
  void loadImage(String url, int emptyResId, ImageView iv, boolean fitXY);
  void loadViewImage(View view, String url);
  void loadViewLocalImage(View view,int emptyResId);
  void loadLocalGif(ImageView iv, int localGifResId, int maxLoopCount);
  void loadLocalImage(ImageView iv, int emptyResId);
  /**
   * Takes no ImageView; the image arrives only through the listener.
   */
  void loadImageDrawable(Context context, String url, final BaseImageDrawableListener listener);
  void loadImageBitmap(Context context, String url, final BaseImageLoadeListener listener);
  void loadImage(String url, int loadingResId, int errorResId, ImageView iv);
  void loadImageFitCenter(String url, int loadingResId, int errorResId, ImageView iv);
  void clearImageDiskCache(Context context);
  void clearImageMemoryCache(Context context);
  void trimMemory(Context context, int level);
  /**
   * Returns the cache size as display text, not as a number.
   */
  String getCacheSize(Context context);
  void loadCornerImage(String url, ImageView iv, boolean isTopLeftRadius, boolean isTopRightRadius, boolean isBottomLeftRadius, boolean isBottomRightRadius,
          float radius);
}
