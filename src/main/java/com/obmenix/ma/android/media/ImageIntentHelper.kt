package com.obmenix.ma.android.media

import android.content.Intent
import android.net.Uri

object ImageIntentHelper {
    /** The images another app shared: one stream for ACTION_SEND, a list for ACTION_SEND_MULTIPLE. */
    @Suppress("DEPRECATION")
    fun getUris(intent: Intent): List<Uri> =
        if (intent.action == Intent.ACTION_SEND_MULTIPLE) intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM).orEmpty()
        else listOfNotNull(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
}
