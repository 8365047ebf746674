/*
 * Callback that receives a loaded image as a Drawable once loading completes.
 */
package com.cylaza.mtalk.common.image.glide;

import android.graphics.drawable.Drawable;

public interface BaseImageDrawableListener {
  void onLoadingComplete(Drawable resource);
}
