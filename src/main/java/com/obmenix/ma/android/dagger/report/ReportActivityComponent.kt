/*
 * A Dagger subcomponent that injects ReportActivity and creates ReportStepperComponent, the child
 * graph its report steps are injected from.
 */
package com.obmenix.ma.android.dagger.report

import com.obmenix.ma.android.report.ReportActivity
import dagger.Subcomponent

@Subcomponent(modules = [ReportActivityModule::class])
interface ReportActivityComponent {
    fun reportStepperComponent(): ReportStepperComponent
    fun inject(activity: ReportActivity)
}
