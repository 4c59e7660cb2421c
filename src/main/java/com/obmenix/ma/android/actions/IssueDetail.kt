package com.obmenix.ma.android.actions

import com.obmenix.base.data.DateTriple
import com.obmenix.base.objects.CommentV2
import com.obmenix.base.objects.Issue

/** What the issue detail screen and its pickers ask of IssueDetailViewModel. */
sealed class IssueDetail : PresenterAction {
    data class ShowIssue(val issue: Issue) : IssueDetail()
    data class ShowIssueWithId(val issueId: Int) : IssueDetail()
    object CitizenShowMoreClicked : IssueDetail()
    object CitizenShowLessClicked : IssueDetail()
    object GovShowMoreClicked : IssueDetail()
    object GovShowLessClicked : IssueDetail()
    object MapRequested : IssueDetail()
    /** A photo of the issue by its pager index, or the image of comment when it is given. */
    data class PhotoViewClicked(val index: Int = 0, val comment: CommentV2? = null) : IssueDetail()

    data class ChangeCommentFormState(val expanded: Boolean) : IssueDetail()
    object HandleCommentFormCollapse : IssueDetail()
    data class CommentTextChange(val text: String) : IssueDetail()
    data class SubmitComment(val text: String) : IssueDetail()
    data class CommentTypeSelected(val type: Issue.CommentType) : IssueDetail()
    data class ClearAllMediaButFirst(val source: String) : IssueDetail()
    object CameraIconClicked : IssueDetail()
    /** The camera wrote a photo to filename. */
    data class PhotoTaken(val filename: String) : IssueDetail()
    data class FileRenderError(val index: Int) : IssueDetail()
    /** A status to set with the next public comment; null drops it. */
    data class QueueStatusChange(val status: String?) : IssueDetail()
    object StatusButtonClicked : IssueDetail()
    object CannedMessageTabClicked : IssueDetail()
    object AssignmentClicked : IssueDetail()
    data class AssigneePicked(val userId: Int) : IssueDetail()
    /** DateTriple() clears the due date. */
    data class DueAtChanged(val date: DateTriple) : IssueDetail()
}
