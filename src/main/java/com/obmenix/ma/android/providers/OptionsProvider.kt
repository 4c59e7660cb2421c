package com.obmenix.ma.android.providers

import android.content.SharedPreferences
import javax.inject.Inject

/** The counts the rating prompt's rule reads, kept across launches. */
class OptionsProvider @Inject constructor(private val preferences: SharedPreferences) {
    var launches: Int
        get() = preferences.getInt(LAUNCHES, 0)
        set(value) = preferences.edit().putInt(LAUNCHES, value).apply()

    /** Set once the user answered the prompt, so it is not shown again. */
    var dontBotherMe: Boolean
        get() = preferences.getBoolean(DONT_BOTHER_ME, false)
        set(value) = preferences.edit().putBoolean(DONT_BOTHER_ME, value).apply()

    private companion object {
        const val LAUNCHES = "rating_launches"
        const val DONT_BOTHER_ME = "rating_dont_bother_me"
    }
}
