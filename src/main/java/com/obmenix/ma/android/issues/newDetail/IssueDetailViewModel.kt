/*
 * Holds one issue's detail in three LiveData streams (its information, its comments and the
 * comment form), plus a stream of one-shot events for the host screen, and changes them only
 * through dispatch. Each action copies a state, asks one of the pure machines for the next state,
 * or runs a server call through call, whose result comes back on the main thread and whose failure
 * becomes a ShowMessage event. Images join the form at once and are uploaded by ImageUploader;
 * each emission replaces the attachment with the same filename. All subscriptions share one
 * CompositeDisposable, which onCleared clears.
 */
package com.obmenix.ma.android.issues.newDetail

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obmenix.base.actions.Action
import com.obmenix.base.api.AssigneeChoice
import com.obmenix.base.api.DueAt
import com.obmenix.base.api.NewComment
import com.obmenix.base.api.SCFService
import com.obmenix.base.api.apiError
import com.obmenix.base.login.AuthManagerHelper
import com.obmenix.base.objects.Attachment
import com.obmenix.base.objects.CannedMessage
import com.obmenix.base.objects.Issue
import com.obmenix.base.objects.Person
import com.obmenix.base.util.LiveEvent
import com.obmenix.base.util.dateTime
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.IssueDetail.AssigneePicked
import com.obmenix.ma.android.actions.IssueDetail.AssignmentClicked
import com.obmenix.ma.android.actions.IssueDetail.CameraIconClicked
import com.obmenix.ma.android.actions.IssueDetail.CannedMessageTabClicked
import com.obmenix.ma.android.actions.IssueDetail.ChangeCommentFormState
import com.obmenix.ma.android.actions.IssueDetail.CitizenShowLessClicked
import com.obmenix.ma.android.actions.IssueDetail.CitizenShowMoreClicked
import com.obmenix.ma.android.actions.IssueDetail.ClearAllMediaButFirst
import com.obmenix.ma.android.actions.IssueDetail.CommentTextChange
import com.obmenix.ma.android.actions.IssueDetail.CommentTypeSelected
import com.obmenix.ma.android.actions.IssueDetail.DueAtChanged
import com.obmenix.ma.android.actions.IssueDetail.FileRenderError
import com.obmenix.ma.android.actions.IssueDetail.GovShowLessClicked
import com.obmenix.ma.android.actions.IssueDetail.GovShowMoreClicked
import com.obmenix.ma.android.actions.IssueDetail.HandleCommentFormCollapse
import com.obmenix.ma.android.actions.IssueDetail.MapRequested
import com.obmenix.ma.android.actions.IssueDetail.PhotoTaken
import com.obmenix.ma.android.actions.IssueDetail.PhotoViewClicked
import com.obmenix.ma.android.actions.IssueDetail.QueueStatusChange
import com.obmenix.ma.android.actions.IssueDetail.ShowIssue
import com.obmenix.ma.android.actions.IssueDetail.ShowIssueWithId
import com.obmenix.ma.android.actions.IssueDetail.StatusButtonClicked
import com.obmenix.ma.android.actions.IssueDetail.SubmitComment
import com.obmenix.ma.android.actions.Report.ClearMedia
import com.obmenix.ma.android.actions.RetryImages
import com.obmenix.ma.android.actions.UIAction
import com.obmenix.ma.android.issues.newDetail.CommentFormMachine.CommentFormState
import com.obmenix.ma.android.issues.newDetail.CommentListMachine.Actions.CommentFlagButtonPressed
import com.obmenix.ma.android.issues.newDetail.CommentListMachine.CommentListState
import com.obmenix.ma.android.issues.newDetail.IssueInformationMachine.IssueInformationState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.format.FormatStyle
import javax.inject.Inject

/** One issue's detail: its information, its comments and the comment being written. */
class IssueDetailViewModel @Inject constructor(
    private val service: SCFService,
    private val auth: AuthManagerHelper,
    private val uploader: ImageUploader,
) : ViewModel() {
    /** What the host screen carries out: other screens, pickers, the camera, messages. */
    sealed class Event : UIAction {
        data class ShowImage(val url: String, val title: String, val subtitle: String) : Event()
        data class ShowMap(val issue: IssueInformationState) : Event()
        object TakePhoto : Event()
        /**
         * The raw status names; the host turns them into labels and sends the chosen name back as
         * QueueStatusChange.
         */
        data class PickStatus(val names: List<String>) : Event()
        data class PickCannedMessage(val messages: List<CannedMessage>) : Event()
        data class PickAssignee(val people: List<Person>) : Event()
        /** Comes before the emptied form, so the host can take focus from the field it clears. */
        object CommentPosted : Event()
        /** A message, or the string resource textId when it is null. */
        data class ShowMessage(val text: String?, @StringRes val textId: Int) : Event()
    }

    /**
     * The mutable streams stay private; screens read the LiveData views below and change state
     * only through dispatch.
     */
    private val info = MutableLiveData<IssueInformationState>()
    private val comments = MutableLiveData<CommentListState>()
    private val form = MutableLiveData<CommentFormState>()
    private val events = LiveEvent<UIAction>()
    val issueInformationStateLiveData: LiveData<IssueInformationState> = info
    val commentListState: LiveData<CommentListState> = comments
    val commentFormState: LiveData<CommentFormState> = form
    val uiEvents: LiveData<UIAction> = events

    /**
     * Every server call and upload is added here, so onCleared stops them all.
     */
    private val disposables = CompositeDisposable()
    /**
     * Both fall back to a fresh default when nothing has been set yet, so each action can copy a
     * state without null checks.
     */
    private val issue get() = info.value ?: IssueInformationState()
    private val formState get() = form.value ?: CommentFormState()

    fun dispatchAll(vararg actions: Action) = actions.forEach { dispatch(it) }

    /**
     * Sets LiveData values directly, so it must run on the main thread; server results return
     * there through call.
     */
    fun dispatch(action: Action) {
        when (action) {
            is ShowIssue -> {
                // The passed issue is shown at once, then the issue and its comments are loaded
                // again from the server.
                show(action.issue)
                load(action.issue.id)
            }
            is ShowIssueWithId -> load(action.issueId)
            CitizenShowMoreClicked -> info.value = issue.copy(citizenViewExpanded = true)
            CitizenShowLessClicked -> info.value = issue.copy(citizenViewExpanded = false)
            GovShowMoreClicked -> info.value = issue.copy(govViewExpanded = true)
            GovShowLessClicked -> info.value = issue.copy(govViewExpanded = false)
            // Without a point there is no map to show, and nothing happens.
            MapRequested -> if (issue.point != null) events.value = Event.ShowMap(issue)
            is PhotoViewClicked -> showImage(action)
            is CommentFlagButtonPressed -> call(service.flagComment(action.comment.id).toSingleDefault(Unit)) {
                // Flagging returns no body; toSingleDefault turns its completion into a Unit so
                // that call can handle it.
                events.value = Event.ShowMessage(null, R.string.detail_comment_flagged)
            }
            is ChangeCommentFormState -> form.value = formState.copy(expanded = action.expanded)
            HandleCommentFormCollapse -> form.value = formState.copy(expanded = false)
            is CommentTextChange -> if (action.text != formState.text) form.value = formState.copy(text = action.text)
            is SubmitComment -> submit(action.text)
            is CommentTypeSelected -> form.value = CommentFormMachine.typeSelected(formState, action.type)
            is QueueStatusChange -> form.value = formState.copy(potentialStatusChange = action.status ?: "")
            // The map's values become the names; its keys are not used.
            StatusButtonClicked -> call(service.statuses(issue.organizationId)) {
                events.value = Event.PickStatus(it.values.toList())
            }
            CannedMessageTabClicked -> call(service.cannedMessages(issue.organizationId)) {
                events.value = Event.PickCannedMessage(it)
            }
            AssignmentClicked -> call(service.assignees(issue.organizationId)) { events.value = Event.PickAssignee(it) }
            is AssigneePicked -> call(service.setAssignee(issue.issueId, AssigneeChoice(action.userId))) { show(it) }
            is DueAtChanged -> {
                // An empty date sends null; otherwise the parts are zero padded, so year 12, month
                // 3, day 5 gives 0012-03-05.
                val date = action.date.takeUnless { it.isEmpty }?.let { "%04d-%02d-%02d".format(it.year, it.month, it.day) }
                // The server's updated issue replaces the shown one through show.
                call(service.setDueAt(issue.issueId, DueAt(date))) { show(it) }
            }
            CameraIconClicked -> events.value = Event.TakePhoto
            is PhotoTaken -> {
                // The tile appears before the upload starts, and each upload emission then
                // replaces it by filename.
                images(ImageMachine.add(formState.imageState, action.filename))
                upload(action.filename)
            }
            is ClearMedia -> images(ImageMachine.clear(formState.imageState, action.index))
            is ClearAllMediaButFirst -> images(ImageMachine.clearAllButFirst(formState.imageState))
            // A file Picasso cannot show is no image to send.
            is FileRenderError -> {
                // Clears the tile at that index, just as ClearMedia does.
                images(ImageMachine.clear(formState.imageState, action.index))
                events.value = Event.ShowMessage(null, R.string.image_load_failed)
            }
            RetryImages -> {
                // Collected before retry, which turns ERROR into UPLOADING and would leave this
                // filter empty.
                val failed = formState.imageState.attachments.filter { it.status == Attachment.Status.ERROR }
                images(ImageMachine.retry(formState.imageState))
                failed.forEach { upload(it.filename!!) }
            }
        }
    }

    /**
     * Information is merged by IssueInformationMachine. The form is recalculated for the signed-in
     * user, which for non-staff resets the type to PUBLIC and drops a queued status.
     */
    private fun show(issue: Issue) {
        info.value = IssueInformationMachine.show(this.issue, issue)
        form.value = CommentFormMachine.forIssue(formState, issue, auth.isAuthenticated)
    }

    private fun load(id: Int) {
        // The two calls run independently and may finish in either order; the comment list is
        // replaced whole.
        call(service.issue(id)) { show(it) }
        call(service.comments(id)) { comments.value = CommentListState(it) }
    }

    private fun showImage(action: PhotoViewClicked) {
        val comment = action.comment
        // A missing URL returns from showImage before the assignment, so no event is sent.
        events.value = if (comment != null) {
            Event.ShowImage(comment.imageFullUrl ?: return, comment.commenter?.name ?: "",
                comment.localCreatedAt().dateTime(FormatStyle.SHORT))
        } else {
            // The photo index is recorded even when no URL is found for it.
            info.value = issue.copy(photoViewerIndex = action.index)
            Event.ShowImage(issue.photoUrls.getOrNull(action.index) ?: return, issue.summary ?: "", issue.address)
        }
    }

    private fun submit(text: String) {
        // The text comes from the action, not the form, so it need not have been synced first.
        val state = formState.copy(text = text)
        // Stops a second tap while a post is running, and blocks blank text or images that still
        // have no URL.
        if (state.isCommentSubmitting() || state.isNotValidComment()) return
        form.value = state.copy(submitting = true)
        // A status goes only with a public comment, and only when one was queued.
        val status = state.potentialStatusChange.takeIf { it.isNotEmpty() && !state.isInternalComment() }
        // The check above ensures every attachment has a URL, so mapNotNull drops none.
        val body = NewComment(text, state.isInternalComment(), state.imageState.attachments.mapNotNull { it.url }, status)
        disposables.add(service.postComment(issue.issueId, body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                events.value = Event.CommentPosted
                // formState is read again on completion, so a change made while posting, such as
                // expanding the form, survives; the text, status and images are emptied.
                form.value = CommentFormMachine.posted(formState)
                // The new comment goes in front; the list state sorts newest first anyway.
                comments.value = CommentListState(listOf(it) + (comments.value?.commentList ?: emptyList()))
                // The comment changed the issue's status.
                if (status != null) call(service.issue(issue.issueId)) { show(it) }
            }, {
                // On failure the text and images stay, so the comment can be submitted again.
                form.value = formState.copy(submitting = false)
                error(it)
            }))
    }

    private fun images(imageState: ImageMachine.ImageState) {
        form.value = formState.copy(imageState = imageState)
    }

    /**
     * Each emission replaces the attachment with the same filename; a failed upload arrives as an
     * ERROR item, so the error handler sees only other failures.
     */
    private fun upload(filename: String) {
        disposables.add(uploader.upload(filename).observeOn(AndroidSchedulers.mainThread()).subscribe({
            images(ImageMachine.update(formState.imageState, it))
        }, ::error))
    }

    /**
     * Work runs on an IO thread and the callback on the main thread, where LiveData can be set.
     */
    private fun <T : Any> call(single: Single<T>, onSuccess: (T) -> Unit) {
        disposables.add(single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, ::error))
    }

    private fun error(e: Throwable) {
        // Shows the server's error text when it can be read from the failure, otherwise the
        // generic network message.
        events.value = Event.ShowMessage(e.apiError()?.error, R.string.err_network)
    }

    /**
     * Disposing pending work keeps late results from updating state after the view model is gone.
     */
    override fun onCleared() = disposables.clear()
}
