package com.obmenix.base.providers

import android.content.SharedPreferences
import com.google.gson.Gson
import com.obmenix.base.location.Place
import javax.inject.Inject
import javax.inject.Singleton

/** The place the app shows, kept across restarts; Place() until one is chosen. */
@Singleton
class PlaceProvider @Inject constructor(private val preferences: SharedPreferences, private val gson: Gson) {
    var place: Place
        get() = preferences.getString(PLACE, null)?.let { gson.fromJson(it, Place::class.java) } ?: Place()
        set(value) = preferences.edit().putString(PLACE, gson.toJson(value)).apply()

    /** Which screen a place search serves; the codes are the activity's request codes for each. */
    enum class Key {
        Issues, Community;

        fun intentCode(): Int = if (this == Issues) SEARCH_ISSUE_REQUEST else SEARCH_BOARD_REQUEST

        companion object {
            fun fromCode(code: Int): Key =
                if (code == SEARCH_ISSUE_REQUEST || code == ISSUE_REQUEST) Issues else Community
        }
    }

    private companion object {
        const val PLACE = "current_place"
        const val ISSUE_REQUEST = 1906
        const val SEARCH_BOARD_REQUEST = 1913
        const val SEARCH_ISSUE_REQUEST = 1914
    }
}
