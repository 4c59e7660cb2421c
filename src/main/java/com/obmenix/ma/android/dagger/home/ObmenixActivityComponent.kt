/*
 * A Dagger subcomponent that fills ObmenixActivity's injected fields from ObmeNixActivityModule
 * and the parent graph.
 */
package com.obmenix.ma.android.dagger.home

import com.obmenix.ma.android.ObmenixActivity
import dagger.Subcomponent

@Subcomponent(modules = [ObmeNixActivityModule::class])
interface ObmenixActivityComponent {
    fun inject(activity: ObmenixActivity)
}
