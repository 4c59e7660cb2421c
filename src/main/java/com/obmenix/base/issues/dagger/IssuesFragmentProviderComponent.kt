package com.obmenix.base.issues.dagger

import androidx.fragment.app.FragmentActivity

/** Implemented by the application, so the feed can be injected without knowing the app's graph. */
interface IssuesFragmentProviderComponent {
    fun provideFeedFragComponent(activity: FragmentActivity): FeedFragComponent
}
