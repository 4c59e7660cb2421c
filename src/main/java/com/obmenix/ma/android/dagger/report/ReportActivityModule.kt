/*
 * A Dagger module built with the report screen's FragmentActivity that declares no provider
 * methods.
 */
package com.obmenix.ma.android.dagger.report

import androidx.fragment.app.FragmentActivity
import dagger.Module

@Module
class ReportActivityModule(private val activity: FragmentActivity)
