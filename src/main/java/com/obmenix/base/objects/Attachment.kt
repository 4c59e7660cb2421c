package com.obmenix.base.objects

/**
 * An image on its way to the server: the local file, then the URL the server stored it under.
 * progress runs from 0 to 1.
 */
data class Attachment(
    val filename: String? = null,
    val url: String? = null,
    val progress: Float = 0f,
    val status: Status = Status.PENDING,
) {
    enum class Status { PENDING, UPLOADING, DONE, ERROR }

    val isUploading: Boolean get() = status == Status.UPLOADING
}
