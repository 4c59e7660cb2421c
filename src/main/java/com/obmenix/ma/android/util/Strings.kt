/*
 * Returns the receiver unless it is null, empty or only whitespace, in which case the fallback is
 * returned.
 */
package com.obmenix.ma.android.util

fun String?.nonBlankOrElse(fallback: String): String = if (isNullOrBlank()) fallback else this
