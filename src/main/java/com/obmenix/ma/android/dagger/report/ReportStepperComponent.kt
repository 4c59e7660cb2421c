/*
 * A Dagger child subcomponent of the report graph, with one inject overload per report step class
 * that fills that step's injected fields. The overload is chosen from the argument's static type,
 * so a step passed as a shared supertype matches no overload.
 */
package com.obmenix.ma.android.dagger.report

import com.obmenix.ma.android.report.DetailsStep
import com.obmenix.ma.android.report.DuplicateIssueStep
import com.obmenix.ma.android.report.ImageStep
import com.obmenix.ma.android.report.LocationStep
import com.obmenix.ma.android.report.PersonalInformationStep
import com.obmenix.ma.android.report.RequestCategoryStep
import dagger.Subcomponent

@Subcomponent
interface ReportStepperComponent {
    fun inject(step: LocationStep)
    fun inject(step: RequestCategoryStep)
    fun inject(step: DetailsStep)
    fun inject(step: ImageStep)
    fun inject(step: DuplicateIssueStep)
    fun inject(step: PersonalInformationStep)
}
