package com.obmenix.ma.android.issues.newDetail

import com.obmenix.base.objects.Issue
import com.obmenix.base.objects.Issue.CommentType.INTERNAL
import com.obmenix.base.objects.Issue.CommentType.PUBLIC

/** The comment being written: its text, type, images and a status to set with it. */
object CommentFormMachine {
    /** An internal comment carries at most this many images. */
    const val INTERNAL_MAX_IMAGES = 1

    data class CommentFormState(
        /** Signed in, and the issue takes comments. */
        val enabled: Boolean = false,
        /** Staff of the issue's organization: internal comments, canned messages and status changes. */
        val isOrgUser: Boolean = false,
        val expanded: Boolean = false,
        val submitting: Boolean = false,
        val text: String = "",
        val type: Issue.CommentType = PUBLIC,
        /** The status name to set with the comment, or "" for none. */
        val potentialStatusChange: String = "",
        val imageState: ImageMachine.ImageState = ImageMachine.ImageState(),
    ) {
        fun commentSectionEnabled() = enabled
        fun isFormExpanded() = expanded
        fun isCommentSubmitting() = submitting
        fun shouldShowCommentTypeSpinner() = isOrgUser
        fun statusUpdateEnabled() = isOrgUser
        fun isInternalComment() = type == INTERNAL
        fun shouldDisplayStatusChange() = potentialStatusChange.isNotEmpty()
        private val maxImages get() = if (isInternalComment()) INTERNAL_MAX_IMAGES else imageState.maxAttachments
        val canAddImages: Boolean get() = imageState.attachments.size < maxImages
        val hasTooManyImages: Boolean get() = imageState.attachments.size > maxImages

        /** Blank text, or an image not uploaded yet. */
        fun isNotValidComment() = text.isBlank() || imageState.attachments.any { it.url == null }
    }

    fun forIssue(state: CommentFormState, issue: Issue, signedIn: Boolean): CommentFormState {
        val staff = signedIn && issue.isOrgUser
        return state.copy(
            enabled = signedIn && issue.commentUrl.isNotEmpty(),
            isOrgUser = staff,
            type = if (staff) state.type else PUBLIC,
            potentialStatusChange = if (staff) state.potentialStatusChange else "",
        )
    }

    /** A status change goes with public comments only. */
    fun typeSelected(state: CommentFormState, type: Issue.CommentType) =
        state.copy(type = type, potentialStatusChange = if (type == INTERNAL) "" else state.potentialStatusChange)

    /** After posting, the form is empty again; its type and size stay. */
    fun posted(state: CommentFormState) =
        state.copy(submitting = false, text = "", potentialStatusChange = "", imageState = ImageMachine.ImageState())
}
