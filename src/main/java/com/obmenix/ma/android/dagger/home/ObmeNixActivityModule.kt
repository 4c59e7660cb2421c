/*
 * A Dagger module for the ObmenixActivity graph that binds the RatingHandler interface to
 * ObmeNixRatingHandler, so injections asking for RatingHandler get that class.
 */
package com.obmenix.ma.android.dagger.home

import com.obmenix.ma.android.ObmenixActivity
import com.obmenix.ma.android.rating.ObmeNixRatingHandler
import com.obmenix.ma.android.rating.RatingHandler
import dagger.Module
import dagger.Provides

@Module
class ObmeNixActivityModule(private val activity: ObmenixActivity) {
    @Provides
    fun ratingHandler(handler: ObmeNixRatingHandler): RatingHandler = handler
}
