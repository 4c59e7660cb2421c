package com.obmenix.base.util

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/** A date and time in the device's locale, e.g. "12/17/26, 3:05 PM" for SHORT. */
fun LocalDateTime.dateTime(style: FormatStyle): String = DateTimeFormatter.ofLocalizedDateTime(style).format(this)
