package com.obmenix.base.base

import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import com.obmenix.base.R
import com.obmenix.base.service.DisplayService
import com.obmenix.base.util.SnackbarUtil

/** What every screen of the app shares: styling helpers, a snackbar anchor and its resumed state. */
open class BaseActivity : AppCompatActivity() {
    val displayService by lazy { DisplayService(applicationContext) }

    val snackbarUtil by lazy { SnackbarUtil(this, R.id.snackbarlocation, android.R.id.content) }

    /** True until the first resume and again after each pause, so UI events arriving then can be ignored. */
    var isInactive = true
        private set

    override fun onResume() {
        super.onResume()
        isInactive = false
    }

    override fun onPause() {
        isInactive = true
        super.onPause()
    }

    /** The resolved value of a theme attribute, e.g. the colour behind colorPrimary. */
    fun getThemeAttribute(@AttrRes attr: Int): Int {
        val value = TypedValue()
        theme.resolveAttribute(attr, value, true)
        return value.data
    }

    fun setActionBarColor(color: Int, @IdRes appBarId: Int) {
        findViewById<View>(appBarId)?.setBackgroundColor(color)
    }
}
