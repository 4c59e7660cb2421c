/*
 * Builds and shows snackbars in a view found in the activity, using viewId first and fallbackId
 * when that is absent.
 */
package com.obmenix.base.util

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * Shows snackbars in the screen's snackbar anchor, or in the fallback view when the screen has
 * none.
 */
class SnackbarUtil(
    private val activity: Activity?,
    @IdRes private val viewId: Int,
    @IdRes private val fallbackId: Int,
) {
    /**
     * The lookup runs on each call, and a null activity throws here.
     */
    private fun anchor(): View = activity!!.findViewById(viewId) ?: activity.findViewById(fallbackId)

    fun createSnackbar(message: String, duration: Int): Snackbar = Snackbar.make(anchor(), message, duration)

    fun createSnackbar(@StringRes resId: Int, duration: Int): Snackbar = Snackbar.make(anchor(), resId, duration)

    /**
     * A null message gives an empty snackbar instead of failing.
     */
    fun showSnackbar(message: String?, duration: Int) = createSnackbar(message ?: "", duration).show()

    fun showSnackbar(@StringRes resId: Int, duration: Int) = createSnackbar(resId, duration).show()
}
