package com.obmenix.ma.android.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import androidx.fragment.app.Fragment

/**
 * Opens url, with utm appended to its query, in a browser started from fragment. Returns null when
 * the browser was started, or this intent when the URL is not valid or nothing can open it.
 */
fun Intent.launchBrowser(url: String?, utm: String, fragment: Fragment): Intent? {
    if (!URLUtil.isValidUrl(url)) return this
    val separator = if (url!!.contains('?')) "&" else "?"
    action = Intent.ACTION_VIEW
    data = Uri.parse(url + separator + utm)
    return try {
        fragment.startActivity(this)
        null
    } catch (e: ActivityNotFoundException) {
        this
    }
}
