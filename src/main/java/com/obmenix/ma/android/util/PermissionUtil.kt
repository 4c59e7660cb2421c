package com.obmenix.ma.android.util

import android.content.pm.PackageManager
import com.obmenix.base.analytics.EventTracker

object PermissionUtil {
    /** True when every requested permission was granted; an empty result (a cancelled request) is a denial. */
    fun verifyPermissions(grantResults: IntArray, permissions: Array<out String>, tracker: EventTracker): Boolean {
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        tracker.trackPermissionResult(permissions.joinToString(), granted)
        return granted
    }
}
