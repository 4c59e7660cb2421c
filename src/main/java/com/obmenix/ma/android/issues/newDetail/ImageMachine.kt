package com.obmenix.ma.android.issues.newDetail

import android.widget.ImageView
import android.widget.TextView
import com.obmenix.base.objects.Attachment
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

/** The images a report or a comment carries while they upload. */
object ImageMachine {
    data class ImageState(
        val attachments: List<Attachment> = emptyList(),
        val currentIndex: Int = 0,
        val maxAttachments: Int = MAX_ATTACHMENTS,
    ) {
        val isUploading: Boolean get() = attachments.any { it.isUploading }
    }

    /** The views of one attachment tile, so progress can be shown without rebuilding it. */
    data class PreviewImageContainer(
        val progressBar: MaterialProgressBar,
        val progressText: TextView,
        val cancel: ImageView,
        val uploadError: ImageView,
    )

    const val MAX_ATTACHMENTS = 3

    /** A new image, uploading, shown at once; beyond the maximum nothing changes. */
    fun add(state: ImageState, filename: String): ImageState =
        if (state.attachments.size >= state.maxAttachments) state
        else state.copy(
            attachments = state.attachments + Attachment(filename, status = Attachment.Status.UPLOADING),
            currentIndex = state.attachments.size,
        )

    /** An ImageUploader emission; one for an image cleared meanwhile changes nothing. */
    fun update(state: ImageState, upload: Attachment): ImageState =
        state.copy(attachments = state.attachments.map { if (it.filename == upload.filename) upload else it })

    fun clear(state: ImageState, index: Int): ImageState {
        val left = state.attachments.filterIndexed { i, _ -> i != index }
        return state.copy(attachments = left, currentIndex = state.currentIndex.coerceAtMost(left.size - 1).coerceAtLeast(0))
    }

    fun clearAllButFirst(state: ImageState): ImageState = state.copy(attachments = state.attachments.take(1), currentIndex = 0)

    /** The failed images set back to uploading; the caller uploads their files again. */
    fun retry(state: ImageState): ImageState = state.copy(attachments = state.attachments.map {
        if (it.status == Attachment.Status.ERROR) it.copy(progress = 0f, status = Attachment.Status.UPLOADING) else it
    })

    fun select(state: ImageState, index: Int): ImageState =
        state.copy(currentIndex = index.coerceIn(0, (state.attachments.size - 1).coerceAtLeast(0)))
}
