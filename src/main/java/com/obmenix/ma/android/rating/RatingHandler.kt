package com.obmenix.ma.android.rating

import android.app.Activity
import com.obmenix.ma.android.providers.OptionsProvider

/** Decides from a named rule whether to ask the user to rate the app, and asks. */
interface RatingHandler {
    fun evaluateRule(rule: String, activity: Activity, listener: ObmeNixRatingHandler.ActionsListener, options: OptionsProvider)
}
