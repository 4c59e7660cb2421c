package com.obmenix.base.board

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.graphics.ColorUtils

/** A place's board colours and background image. */
class BoardStyleScheme(
    val backgroundColor: Int,
    val buttonColor: Int = backgroundColor,
    private val foregroundColor: Int = backgroundColor,
    val backgroundImageUrl: String? = null,
) {
    /**
     * The status bar colour: the average of the image strip under it, or the background colour
     * when there is no strip, darkened so the bar stands apart from the toolbar.
     */
    fun getTintColor(strip: Bitmap?): Int {
        val base = strip?.let { Bitmap.createScaledBitmap(it, 1, 1, true).getPixel(0, 0) } ?: backgroundColor
        return ColorUtils.blendARGB(base, Color.BLACK, 0.2f)
    }

    /** The colour of the app bar over the board. */
    fun getForegroundColor(context: Context): Int = foregroundColor
}
