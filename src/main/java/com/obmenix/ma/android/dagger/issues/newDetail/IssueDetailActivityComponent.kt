/*
 * Dagger subcomponents for the issue detail screen: IssueDetailActivityComponent injects
 * IssueDetailActivity and creates IssueDetailFragComponent, a child graph that injects
 * IssueDetailFrag and sees the activity graph's bindings.
 */
package com.obmenix.ma.android.dagger.issues.newDetail

import com.obmenix.ma.android.issues.newDetail.IssueDetailActivity
import com.obmenix.ma.android.issues.newDetail.IssueDetailFrag
import dagger.Subcomponent

@Subcomponent(modules = [IssueDetailActivityModule::class])
interface IssueDetailActivityComponent {
    fun issueDetailFragComponent(): IssueDetailFragComponent
    fun inject(activity: IssueDetailActivity)
}

@Subcomponent
interface IssueDetailFragComponent {
    fun inject(frag: IssueDetailFrag)
}
