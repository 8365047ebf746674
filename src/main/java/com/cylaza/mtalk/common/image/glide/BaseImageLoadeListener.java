/*
 * Callback that receives a loaded image as a Bitmap once loading completes.
 */
package com.cylaza.mtalk.common.image.glide;

import android.graphics.Bitmap;

public interface BaseImageLoadeListener {
  void onLoadingComplete(Bitmap resource);
}
