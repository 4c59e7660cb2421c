package com.obmenix.base.actions.feed

import com.obmenix.base.actions.Action
import com.obmenix.base.objects.Issue

/** The place name to show as the title, e.g. after a place was picked. */
data class LabelNameChanged(val name: String) : Action

object RefreshIssues : Action

object ShowMoreIssues : Action

data class VoteOrRevoke(val issue: Issue) : Action

data class ShowCrm(val url: String, val issueId: Int?) : Action

data class DisplayShareSheet(val issue: Issue) : Action

data class IssueCardClicked(val issue: Issue) : Action

data class IssueCommentClicked(val issue: Issue) : Action

data class ShowIssueDetail(val issue: Issue) : Action
