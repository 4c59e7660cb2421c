// Stand-in for Play Core's AppUpdateInfo (an app-store service): what the store says about an update.
package com.google.android.play.core.appupdate

import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class AppUpdateInfo(
    private val updateAvailability: Int,
    private val updatePriority: Int = 0,
    private val installStatus: Int = InstallStatus.UNKNOWN,
) {
    fun updateAvailability(): Int = updateAvailability

    fun updatePriority(): Int = updatePriority

    fun isUpdateTypeAllowed(updateType: Int): Boolean = updateAvailability != UpdateAvailability.UPDATE_NOT_AVAILABLE

    fun installStatus(): Int = installStatus

    companion object {
        val NONE = AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE)
    }
}
