/*
 * Turns an HTML string into styled text with HtmlCompat in legacy mode, which puts blank lines
 * between block elements.
 */
package com.obmenix.ma.android.util

import androidx.core.text.HtmlCompat

object StyleUtil {
    fun fromHtml(html: String): CharSequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
