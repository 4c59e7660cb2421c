/*
 * Classifies incoming intents: notification notices by an extra, shared images by send action and
 * image MIME type, deep links by view action and path suffix.
 */
package com.obmenix.ma.android.util

import android.content.Intent

object IntentUtil {
    /** A notice opened from a notification carries the notice's own intent. */
    fun isNoticeIntent(intent: Intent): Boolean = intent.hasExtra("scf_notice_intent")

    fun isShareImageIntent(intent: Intent): Boolean =
        (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE) &&
            intent.type?.startsWith("image/") == true

    fun isDeepLink(intent: Intent, path: String): Boolean =
        intent.action == Intent.ACTION_VIEW && intent.data?.path?.endsWith(path) == true
}
