/*
 * Dagger subcomponent that injects FeedFrag using FeedFragModule and its parent's bindings.
 */
package com.obmenix.base.issues.dagger

import com.obmenix.base.issues.FeedFrag
import dagger.Subcomponent

@Subcomponent(modules = [FeedFragModule::class])
interface FeedFragComponent {
    fun inject(feedFrag: FeedFrag)
}
