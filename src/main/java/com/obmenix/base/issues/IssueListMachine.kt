package com.obmenix.base.issues

import com.obmenix.base.objects.Issue

/** The feed's list as pure steps: each takes a state and the event and gives the next state. */
object IssueListMachine {
    /** page is the last page loaded (0 = none); hasMore says whether the server has another. */
    data class IssueListState(
        val isLoading: Boolean = false,
        val issueList: List<Issue> = emptyList(),
        val page: Int = 0,
        val hasMore: Boolean = false,
    )

    /** The page ShowMoreIssues asks for, or null when a load is running or the last page is in. */
    fun nextPage(state: IssueListState): Int? =
        if (state.isLoading || !state.hasMore) null else state.page + 1

    fun loading(state: IssueListState) = state.copy(isLoading = true)

    /** Page 1 replaces the list (a refresh); later pages append. */
    fun pageLoaded(state: IssueListState, page: Int, issues: List<Issue>, hasMore: Boolean) = state.copy(
        isLoading = false,
        issueList = if (page == 1) issues else state.issueList + issues,
        page = page,
        hasMore = hasMore,
    )

    fun failed(state: IssueListState) = state.copy(isLoading = false)

    /** The server's answer to a vote replaces the issue it names. */
    fun replaced(state: IssueListState, issue: Issue) =
        state.copy(issueList = state.issueList.map { if (it.id == issue.id) issue else it })
}
