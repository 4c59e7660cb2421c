package com.obmenix.base.objects

import android.content.Context
import com.obmenix.base.R
import javax.inject.Inject

/** Issue statuses: their display names, and the dot drawable that marks each. */
class StatusMap @Inject constructor(private val context: Context) {
    /** Status value to display name, in the order a picker lists them. */
    fun getStateMap(): Map<String, String> = linkedMapOf(
        "Open" to context.getString(R.string.status_open),
        "Acknowledged" to context.getString(R.string.status_acknowledged),
        "Closed" to context.getString(R.string.status_closed),
        "Archived" to context.getString(R.string.status_archived),
    )

    companion object {
        @JvmStatic
        fun getStatusColor(status: String): Int = when (status.lowercase()) {
            "open" -> R.drawable.status_open
            "acknowledged" -> R.drawable.status_acknowledged
            "closed" -> R.drawable.status_closed
            else -> R.drawable.status_archived
        }
    }
}
