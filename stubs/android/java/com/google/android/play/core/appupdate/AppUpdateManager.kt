// Stand-in for Play Core's AppUpdateManager (an app-store service): it reports the offered update
// and shows the store's update screen as an activity started for result.
package com.google.android.play.core.appupdate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.tasks.Task

class AppUpdateManager(private val info: AppUpdateInfo) {
    private val listeners = mutableListOf<InstallStateUpdatedListener>()

    val appUpdateInfo: Task<AppUpdateInfo>
        get() = Task(info)

    /**
     * Starts the store's update screen under requestCode, with the update type as the extra
     * "update_type", so the caller's onActivityResult gets the user's answer (a test answers it).
     */
    fun startUpdateFlowForResult(info: AppUpdateInfo, updateType: Int, activity: Activity, requestCode: Int): Boolean =
        try {
            activity.startActivityForResult(Intent(UPDATE_FLOW).putExtra("update_type", updateType), requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }

    fun registerListener(listener: InstallStateUpdatedListener) {
        listeners += listener
    }

    fun unregisterListener(listener: InstallStateUpdatedListener) {
        listeners -= listener
    }

    /** Nothing is ever downloaded here, so there is nothing to install. */
    fun completeUpdate() {}

    /** For tests: the store reports a download's state (e.g. InstallStatus.DOWNLOADED) to the listeners. */
    fun pushInstallState(installStatus: Int) {
        listeners.toList().forEach { it.onStateUpdate(InstallState(installStatus)) }
    }

    companion object {
        const val UPDATE_FLOW = "com.google.android.play.core.appupdate.UPDATE_FLOW"
    }
}
