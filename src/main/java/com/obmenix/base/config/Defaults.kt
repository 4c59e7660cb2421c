/*
 * Drawable resource ids to show when an image is missing, loading or failed.
 */
package com.obmenix.base.config

import com.obmenix.base.R

object Defaults {
    @JvmField val NO_IMAGE_RES_ID = R.drawable.no_image
    @JvmField val IMAGE_DOWNLOADING_CARD = R.drawable.image_downloading
    @JvmField val IMAGE_LOAD_ERROR_RES_ID = R.drawable.image_load_error
}
