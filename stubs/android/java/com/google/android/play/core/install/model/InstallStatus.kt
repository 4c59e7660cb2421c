// Stand-in for Play Core's install states (an app-store service), with Play's values.
package com.google.android.play.core.install.model

object InstallStatus {
    const val UNKNOWN = 0
    const val DOWNLOADED = 11
}
