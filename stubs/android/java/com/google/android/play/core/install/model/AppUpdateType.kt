// Stand-in for Play Core's update types (an app-store service), with Play's values.
package com.google.android.play.core.install.model

object AppUpdateType {
    const val FLEXIBLE = 0
    const val IMMEDIATE = 1
}
