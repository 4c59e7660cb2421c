package com.obmenix.base.data

/** A calendar date; the no-argument DateTriple() means no date. month runs from 1 to 12. */
data class DateTriple(val year: Int = 0, val month: Int = 0, val day: Int = 0) {
    val isEmpty: Boolean get() = year == 0
}
