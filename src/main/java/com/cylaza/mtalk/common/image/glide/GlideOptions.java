package com.cylaza.mtalk.common.image.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that GlideRequests keeps.
 */
public final class GlideOptions extends RequestOptions {
}
