// Stand-in for Play Core's InstallState (an app-store service): a download's progress.
package com.google.android.play.core.install

class InstallState(private val installStatus: Int) {
    fun installStatus(): Int = installStatus
}
