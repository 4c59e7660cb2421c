/*
 * Gives screens display values: a board scheme's button colour and background image, dp converted
 * to pixels, and tinted copies of drawables.
 */
package com.obmenix.base.service

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.obmenix.base.board.BoardStyleScheme
import javax.inject.Inject
import kotlin.math.roundToInt

class DisplayService @Inject constructor(private val context: Context) {
    fun getButtonBackgroundColor(scheme: BoardStyleScheme): Int = scheme.buttonColor

    fun getBackgroundImageUrl(scheme: BoardStyleScheme): String? = scheme.backgroundImageUrl

    /**
     * Rounds to the nearest pixel: 10 dp gives 15 px at density 1.5 and 26 px at density 2.625
     * (26.25).
     */
    fun getPixelsForDp(dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    companion object {
        /** A copy of the drawable tinted with color, so other users of the resource keep theirs. */
        @JvmStatic
        fun tintColor(context: Context?, @DrawableRes res: Int, @ColorInt color: Int): Drawable? =
            context?.let { ContextCompat.getDrawable(it, res) }?.mutate()?.apply {
                // SRC_IN paints the drawable's shape in the colour; a null context gives null.
                setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
    }
}
