/*
 * Declares the Dagger graph of app-wide singletons, built from AppModule and ApiModule. Each
 * method that takes a module returns a subcomponent that shares these singletons and adds that
 * module's bindings. Each inject method fills the @Inject fields of the activity or fragment
 * passed in, and must run before those fields are read.
 */
package com.obmenix.ma.android.dagger

import com.obmenix.base.api.ApiModule
import com.obmenix.base.issues.dagger.FeedFragComponent
import com.obmenix.base.issues.dagger.FeedFragModule
import com.obmenix.base.login.LoginActivity
import com.obmenix.ma.android.dagger.home.ObmeNixActivityModule
import com.obmenix.ma.android.dagger.home.ObmenixActivityComponent
import com.obmenix.ma.android.dagger.issues.newDetail.IssueDetailActivityComponent
import com.obmenix.ma.android.dagger.issues.newDetail.IssueDetailActivityModule
import com.obmenix.ma.android.dagger.report.ReportActivityComponent
import com.obmenix.ma.android.dagger.report.ReportActivityModule
import com.obmenix.ma.android.issues.IssuesFragment
import dagger.Component
import javax.inject.Singleton

/** The application graph: app-wide singletons, with one subcomponent per screen family. */
@Singleton
@Component(modules = [AppModule::class, ApiModule::class])
interface NetworkComponent {
    /**
     * Each call builds a new subcomponent from the module passed in, and nothing here keeps it.
     */
    fun plus(module: ObmeNixActivityModule): ObmenixActivityComponent
    fun reportActivityComponent(module: ReportActivityModule): ReportActivityComponent
    fun issueDetailActivityComponent(module: IssueDetailActivityModule): IssueDetailActivityComponent
    fun feedFragComponent(module: FeedFragModule): FeedFragComponent
    fun inject(activity: LoginActivity)
    /**
     * IssuesFragment calls this in onCreate, before ViewModelProvider reads viewModelFactory;
     * reading a lateinit field before injection throws UninitializedPropertyAccessException.
     */
    fun inject(fragment: IssuesFragment)
    fun inject(fragment: com.obmenix.ma.android.board.BoardsFragment)
    fun inject(fragment: com.obmenix.ma.android.notices.NoticesFragment)
    fun inject(fragment: com.obmenix.ma.android.profile.MeFrag)
    fun inject(activity: com.obmenix.base.membership.MembershipActivity)
    fun inject(activity: stubpicker.PlacePickerActivity)
}
