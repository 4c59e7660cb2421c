@file:JvmName("DateTimeOf")

package com.obmenix.base.util

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.FormatStyle

/** The plain-call form of [LocalDateTime.dateTime], which some callers use. */
fun dateTime(time: LocalDateTime, style: FormatStyle): String = time.dateTime(style)
