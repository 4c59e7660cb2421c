/*
 * Gives the feed fragment a SnackbarUtil for its host activity, with the same ids BaseActivity
 * uses. It is unscoped, so a new one is built for each injection.
 */
package com.obmenix.base.issues.dagger

import androidx.fragment.app.FragmentActivity
import com.obmenix.base.R
import com.obmenix.base.util.SnackbarUtil
import dagger.Module
import dagger.Provides

@Module
class FeedFragModule(private val activity: FragmentActivity) {
    @Provides
    fun snackbarUtil(): SnackbarUtil = SnackbarUtil(activity, R.id.snackbarlocation, android.R.id.content)
}
