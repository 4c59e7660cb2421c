/*
 * Null-safe blank tests: null, empty and all-whitespace text count as blank.
 */
package com.obmenix.base.util

object StringUtils {
    fun isBlank(s: CharSequence?): Boolean = s.isNullOrBlank()

    fun isNotBlank(s: CharSequence?): Boolean = !s.isNullOrBlank()
}
