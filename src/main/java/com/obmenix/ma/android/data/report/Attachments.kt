package com.obmenix.ma.android.data.report

import com.obmenix.base.objects.Attachment

/**
 * Whether two attachment lists hold different images. Progress is left out, so upload progress
 * alone does not count as a change.
 */
fun List<Attachment>.isNotEqual(other: List<Attachment>): Boolean =
    map { it.filename to it.url } != other.map { it.filename to it.url }
