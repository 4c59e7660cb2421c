/*
 * Turns feed actions into list state and one-off screen requests for the feed's host. Page loads
 * and votes run on the io scheduler, come back on the main thread, and pass through
 * IssueListMachine's pure steps, whose result is published on issueListLiveData. A count of
 * running requests drives busyStateLiveData. Actions that need another screen become FeedEvent
 * values on uiEvents. All writes to the LiveData happen on the main thread, which setValue
 * requires.
 */
package com.obmenix.base.issues

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obmenix.base.actions.Action
import com.obmenix.base.actions.feed.DisplayShareSheet
import com.obmenix.base.actions.feed.IssueCardClicked
import com.obmenix.base.actions.feed.IssueCommentClicked
import com.obmenix.base.actions.feed.RefreshIssues
import com.obmenix.base.actions.feed.ShowCrm
import com.obmenix.base.actions.feed.ShowMoreIssues
import com.obmenix.base.actions.feed.VoteOrRevoke
import com.obmenix.base.api.SCFService
import com.obmenix.base.login.AuthManagerHelper
import com.obmenix.base.objects.Issue
import com.obmenix.base.providers.PlaceProvider
import com.obmenix.base.util.LiveEvent
import com.obmenix.ma.android.actions.UIAction
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** What the feed's host carries out: screens to open, which a view model cannot start itself. */
sealed class FeedEvent : UIAction {
    object SignIn : FeedEvent()
    data class OpenIssue(val issue: Issue, val showComments: Boolean) : FeedEvent()
    data class OpenCrm(val url: String, val issueId: Int?) : FeedEvent()
    data class Share(val issue: Issue) : FeedEvent()
}

/** The issue list of the current place, paged, with votes; scoped to IssuesFragment. */
class FeedViewModel @Inject constructor(
    private val service: SCFService,
    private val placeProvider: PlaceProvider,
    private val authManager: AuthManagerHelper,
) : ViewModel() {
    /**
     * Never null: it starts as an empty IssueListState and only IssueListMachine steps replace it,
     * which is what lets current use !!.
     */
    private val state = MutableLiveData(IssueListMachine.IssueListState())
    val issueListLiveData: LiveData<IssueListMachine.IssueListState> = state

    /**
     * A count rather than a flag, so a vote that overlaps a page load keeps the screen busy until
     * both have ended.
     */
    private val busy = MutableLiveData(0)
    val busyStateLiveData: LiveData<Int> = busy

    private val events = LiveEvent<UIAction>()
    val uiEvents: LiveData<UIAction> = events

    private val disposables = CompositeDisposable()

    /** The running page load: a refresh drops it, so an older page cannot land after page 1. */
    private var pageLoad: Disposable? = null

    private val current get() = state.value!!

    /**
     * LabelNameChanged, ShowIssueDetail and any other Action match no branch and are ignored.
     */
    fun dispatch(action: Action) {
        when (action) {
            RefreshIssues -> load(1)
            // After page 2 with hasMore true this asks for page 3. While a load runs, nextPage
            // gives null, so extra scroll callbacks start nothing.
            ShowMoreIssues -> IssueListMachine.nextPage(current)?.let { load(it) }
            is VoteOrRevoke -> vote(action.issue)
            is ShowCrm -> events.value = FeedEvent.OpenCrm(action.url, action.issueId)
            is DisplayShareSheet -> events.value = FeedEvent.Share(action.issue)
            is IssueCardClicked -> events.value = FeedEvent.OpenIssue(action.issue, false)
            is IssueCommentClicked -> events.value = FeedEvent.OpenIssue(action.issue, true)
        }
    }

    private fun load(page: Int) {
        // CompositeDisposable.remove also disposes the old load, and its doFinally then lowers the
        // busy count.
        pageLoad?.let { disposables.remove(it) }
        // Marked loading before the request starts, so nextPage answers null until this load
        // succeeds or fails.
        state.value = IssueListMachine.loading(current)
        // Both handlers apply their step to current at arrival, not to the state at the start, so
        // a vote answered in the meantime is kept.
        pageLoad = track(service.issues(placeProvider.place.id, page)).subscribe(
            { state.value = IssueListMachine.pageLoaded(current, page, it.issues, it.hasMore) },
            { state.value = IssueListMachine.failed(current) },
        ).also { disposables.add(it) }
    }

    private fun vote(issue: Issue) {
        // A guest's tap asks the host to sign in instead of calling the server.
        if (!authManager.isAuthenticated) {
            events.value = FeedEvent.SignIn
            return
        }
        // The checked state says which call applies: voted before means this tap revokes.
        val url = (if (issue.isVotedBefore) issue.revokeVoteUrl else issue.voteUrl).orElse(null) ?: return
        // A failed vote is dropped and the card keeps its old state. On success, the server's
        // issue replaces the card with the same id.
        disposables.add(track(service.vote(url)).subscribe({ state.value = IssueListMachine.replaced(current, it) }, {}))
    }

    /** Counts the request as busy from now until it ends or is dropped. */
    private fun <T> track(request: Single<T>): Single<T> {
        // Raised when the request is built, on the main thread. doFinally runs on success, on
        // error and on dispose, so every raise is matched by one decrease.
        busy.value = busy.value!! + 1
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally { busy.value = busy.value!! - 1 }
    }

    /**
     * Disposes every running request when the view model goes away, so no answer writes to state
     * afterwards.
     */
    override fun onCleared() = disposables.clear()
}
