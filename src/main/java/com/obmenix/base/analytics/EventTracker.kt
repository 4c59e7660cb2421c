package com.obmenix.base.analytics

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/** Records the app's usage events in the device log; no analytics service is wired in. */
@Singleton
class EventTracker @Inject constructor() {
    enum class AuthenticationAttemptReason { ACTION }

    fun trackAuthenticationStart(reason: AuthenticationAttemptReason) = log("authentication_start", reason.name)

    fun trackPermissionResult(permissions: String, granted: Boolean) = log("permission_result", "$permissions=$granted")

    fun trackDuplicateIssues(count: Int) = log("duplicate_issues", count.toString())

    private fun log(event: String, value: String) {
        Log.i("EventTracker", "$event: $value")
    }
}
