/*
 * Builds view models for ViewModelProvider. create compares the requested class by equality
 * against four known classes, returns the instance that class's injected Provider gives, and
 * throws IllegalArgumentException for any other class. Through the Providers, each view model's
 * dependencies are resolved only when that view model is asked for.
 */
package com.obmenix.ma.android.dagger

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obmenix.base.issues.FeedViewModel
import com.obmenix.ma.android.ObmenixViewModel
import com.obmenix.ma.android.issues.newDetail.IssueDetailViewModel
import com.obmenix.ma.android.report.ReportViewModel
import javax.inject.Inject
import javax.inject.Provider

/** The one factory of the app: each screen asks it for its view model class. */
class ViewModelFactory @Inject constructor(
    private val obmenix: Provider<ObmenixViewModel>,
    private val feed: Provider<FeedViewModel>,
    private val report: Provider<ReportViewModel>,
    private val issueDetail: Provider<IssueDetailViewModel>,
) : ViewModelProvider.Factory {
    /**
     * Each branch returns its own class's provider, so the unchecked cast to T matches for every
     * branch that returns.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        // This is exact class equality, so a subclass of a listed class falls through to else.
        ObmenixViewModel::class.java -> obmenix.get()
        FeedViewModel::class.java -> feed.get()
        ReportViewModel::class.java -> report.get()
        IssueDetailViewModel::class.java -> issueDetail.get()
        else -> throw IllegalArgumentException("Unknown view model $modelClass")
    } as T
}
