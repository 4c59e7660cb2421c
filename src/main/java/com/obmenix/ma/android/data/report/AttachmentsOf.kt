@file:JvmName("AttachmentsOf")

package com.obmenix.ma.android.data.report

import com.obmenix.base.objects.Attachment

/** The plain-call form of [List.isNotEqual], which some callers use. */
fun isNotEqual(a: List<Attachment>, b: List<Attachment>): Boolean = a.isNotEqual(b)
