/*
 * Maps an issue status, in any letter case, to its list colour; an unknown or null status gets the
 * archived colour.
 */
package com.obmenix.base.objects

import android.content.Context
import androidx.core.content.ContextCompat
import com.obmenix.base.R
import javax.inject.Inject

/** The colour that marks an issue status in lists. */
class StatusColor @Inject constructor(private val context: Context) {
    /**
     * Lowercases first, so "OPEN" and "Open" both give status_open.
     */
    fun getStatusColor(status: String?): Int = ContextCompat.getColor(
        context,
        when (status?.lowercase()) {
            "open" -> R.color.status_open
            "acknowledged" -> R.color.status_acknowledged
            "closed" -> R.color.status_closed
            else -> R.color.status_archived
        }
    )
}
