// Stand-in for Play Core's in-app update (com.google.android.play:core), an app-store service no
// registry serves. It answers "no update available" unless a test offers one here.
package com.google.android.play.core.appupdate

import android.content.Context

object AppUpdateManagerFactory {
    /** The update the store offers to managers created from now on; null (no update) unless a test sets it. */
    @JvmStatic
    var offeredUpdate: AppUpdateInfo? = null

    @JvmStatic
    fun create(context: Context): AppUpdateManager = AppUpdateManager(offeredUpdate ?: AppUpdateInfo.NONE)
}
