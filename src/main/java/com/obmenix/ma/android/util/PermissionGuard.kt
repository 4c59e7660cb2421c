/*
 * Gates an action on both location permissions: the caller builds a guard with locationGuard and
 * acts only when permitted returns true. False means a request was sent or waits behind the
 * rationale snackbar, so the caller must act again from its permission result.
 */
package com.obmenix.ma.android.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * Checks permissions before an action. When one is missing it asks for them under requestCode
 * (the host's onRequestPermissionsResult answers), explaining why first if the user declined before.
 */
class PermissionGuard private constructor(
    private val activity: Activity,
    private val fragment: Fragment?,
    @StringRes private val rationale: Int,
    private val requestCode: Int,
    private val permissions: Array<String>,
) {
    fun permitted(view: View): Boolean {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return true
        }
        // The rationale shows when the platform reports that the user declined before; the
        // indefinite snackbar requests only after OK is tapped.
        if (permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            Snackbar.make(view, rationale, Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.ok) { request() }
                .show()
        } else {
            request()
        }
        // Also false right after a request is sent; the outcome arrives later in the host's
        // callback.
        return false
    }

    @Suppress("DEPRECATION")
    private fun request() {
        // A fragment request reports back to that fragment's onRequestPermissionsResult, not the
        // activity's.
        if (fragment != null) fragment.requestPermissions(permissions, requestCode)
        else ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    companion object {
        private val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        fun locationGuard(@StringRes rationale: Int, requestCode: Int, activity: Activity) =
            PermissionGuard(activity, null, rationale, requestCode, LOCATION)

        /**
         * requireActivity runs at construction, so the fragment must already be attached.
         */
        fun locationGuard(@StringRes rationale: Int, requestCode: Int, fragment: Fragment) =
            PermissionGuard(fragment.requireActivity(), fragment, rationale, requestCode, LOCATION)
    }
}
