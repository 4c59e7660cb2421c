/*
 * A Dagger module built with the IssueDetailActivity that declares no provider methods.
 */
package com.obmenix.ma.android.dagger.issues.newDetail

import com.obmenix.ma.android.issues.newDetail.IssueDetailActivity
import dagger.Module

@Module
class IssueDetailActivityModule(private val activity: IssueDetailActivity)
