package com.obmenix.ma.android.issues.newDetail

import com.obmenix.base.objects.CommentV2
import com.obmenix.ma.android.actions.PresenterAction

/** The comments of the issue shown. */
object CommentListMachine {
    data class CommentListState(val commentList: List<CommentV2> = emptyList()) {
        /** Newest first, so a comment just posted heads the list. */
        val sortedCommentList: List<CommentV2> = commentList.sortedByDescending { it.localCreatedAt() }
    }

    sealed class Actions : PresenterAction {
        data class CommentFlagButtonPressed(val comment: CommentV2) : Actions()
    }
}
