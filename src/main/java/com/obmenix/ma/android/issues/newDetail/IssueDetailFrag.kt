/*
 * Shows one issue's details, its comments and a comment form, drawing three state streams from an
 * activity-scoped IssueDetailViewModel and turning taps, text changes and scroll touches into
 * actions dispatched back to it. The fragment receives either a parcelled Issue or an issue id,
 * asks the view model to load it once in onStart, then observes issue information, comment list
 * and comment form state, drawn by renderDetail, renderList and renderCreate respectively. The
 * last rendered information and form states are kept in currentIssueState and currentState so
 * click handlers can filter on them. Rx subscriptions, LiveData observers and the photo pager
 * listener are set up in onStart and torn down in onStop, so they live only while the fragment is
 * started.
 */
package com.obmenix.ma.android.issues.newDetail

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import com.makeramen.roundedimageview.RoundedImageView
import com.obmenix.base.config.Defaults
import com.obmenix.base.data.DateTriple
import com.obmenix.base.objects.Attachment
import com.obmenix.base.objects.CommentV2
import com.obmenix.base.objects.Issue
import com.obmenix.base.objects.Issue.CommentType.INTERNAL
import com.obmenix.base.objects.Issue.CommentType.PUBLIC
import com.obmenix.base.objects.StatusMap
import com.obmenix.base.util.SnackbarUtil
import com.obmenix.base.util.StringRef
import com.obmenix.base.util.StringRefResolver
import com.obmenix.base.util.debounceClicks
import com.obmenix.base.util.debounceString
import com.obmenix.base.util.expandIf
import com.obmenix.base.util.loadImage
import com.obmenix.base.util.longClicks
import com.obmenix.base.util.makeGoneUnless
import com.obmenix.base.util.makeInvisibleUnless
import com.obmenix.base.util.makeRippleIf
import com.obmenix.base.util.dateStream
import com.obmenix.base.util.dateTime
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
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
import com.obmenix.ma.android.actions.IssueDetail.PhotoViewClicked
import com.obmenix.ma.android.actions.IssueDetail.QueueStatusChange
import com.obmenix.ma.android.actions.IssueDetail.ShowIssue
import com.obmenix.ma.android.actions.IssueDetail.ShowIssueWithId
import com.obmenix.ma.android.actions.IssueDetail.StatusButtonClicked
import com.obmenix.ma.android.actions.IssueDetail.SubmitComment
import com.obmenix.ma.android.actions.Report.ClearMedia
import com.obmenix.ma.android.actions.RetryImages
import com.obmenix.ma.android.dagger.issues.newDetail.IssueDetailActivityModule
import com.obmenix.ma.android.data.report.isNotEqual
import com.obmenix.ma.android.databinding.FragIssueDetailsBinding
import com.obmenix.ma.android.issues.newDetail.CommentFormMachine.CommentFormState
import com.obmenix.ma.android.issues.newDetail.CommentListMachine.CommentListState
import com.obmenix.ma.android.issues.newDetail.ImageMachine.PreviewImageContainer
import com.obmenix.ma.android.issues.newDetail.IssueInformationMachine.IssueInformationState
import com.obmenix.ma.android.util.PhotoPagerAdapter
import com.obmenix.ma.android.util.nonBlankOrElse
import com.obmenix.ma.android.util.synchronize
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.concurrent.TimeUnit

import java9.util.Optional

import javax.inject.Inject

import kotlin.math.roundToInt

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

import org.threeten.bp.format.FormatStyle

/**
 * Must be hosted by IssueDetailActivity: onCreate casts the activity to it to build the injection
 * graph. The view model comes from the activity's ViewModelProvider, so it is shared with the
 * activity.
 */
class IssueDetailFrag : Fragment() {
    companion object {

        /**
         * Bundle keys written by the two newInstance overloads and read back in onAttach.
         */
        private const val ISSUE_BUNDLE_KEY = "issue_bundle_key"
        private const val ISSUE_ID_BUNDLE_KEY = "issue_id_bundle_key"

        @JvmStatic
        fun newInstance(issue: Issue): IssueDetailFrag {
            val frag = IssueDetailFrag()
            val args = Bundle()
            args.putParcelable(ISSUE_BUNDLE_KEY, issue)
            frag.arguments = args

            return frag
        }

        /**
         * Stores only the id; onStart dispatches ShowIssueWithId for it. An id of 0 cannot be told
         * apart from no id, because onAttach reads a missing key as 0 and onStart skips 0.
         */
        fun newInstance(issueId: Int): IssueDetailFrag {
            val frag = IssueDetailFrag()
            val args = Bundle()
            args.putInt(ISSUE_ID_BUNDLE_KEY, issueId)
            frag.arguments = args

            return frag
        }
    }

    /**
     * Field injected in onCreate; resolves the optional StringRef values passed through t().
     */
    @Inject
    lateinit var resolver: StringRefResolver

    /**
     * This instance supplies status display names via getStateMap in renderCreate; status colours
     * come from the static StatusMap.getStatusColor instead.
     */
    @Inject
    lateinit var statusMap: StatusMap

    /**
     * Factory for the activity-scoped IssueDetailViewModel obtained in onStart.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first use, which renderCreate triggers only for internal comments. Cancel switches
     * the comment back to public, Remove keeps only the first image, and cancelling the dialog by
     * back or outside tap leaves the screen through the activity's back handling.
     */
    private val internalCommentChangeDialog by lazy {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.internal_comments_image_max_title))
        builder.setMessage(getString(R.string.internal_comments_image_max_desc))
        builder.setNegativeButton(R.string.cancel) { _, _ ->
            issueDetailViewModel.dispatch(CommentTypeSelected(PUBLIC))
        }
        builder.setPositiveButton(getString(R.string.remove)) { _, _ ->
            issueDetailViewModel.dispatch(ClearAllMediaButFirst("issue_detail"))
        }
        builder.setOnCancelListener {
            requireActivity().onBackPressed()
        }

        builder.create()
    }

    /**
     * Recreated on every onStart with the current activity; used only to build the retry snackbar.
     */
    lateinit var snackbarUtil: SnackbarUtil

    private var _binding: FragIssueDetailsBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Holds every Rx subscription made in onStart. onStop disposes it, and a new one is made on
     * the next start because a disposed CompositeDisposable immediately disposes anything added to
     * it later.
     */
    private lateinit var disposable: CompositeDisposable
    /**
     * Created once in onCreate and kept across start and stop cycles; each onStart attaches a new
     * touch listener that feeds it and a new throttled collapse handler that reads it.
     */
    private lateinit var scrollViewTouches: PublishSubject<MotionEvent>

    private lateinit var issueDetailViewModel: IssueDetailViewModel
    /**
     * Last form state that renderCreate fully rendered; the touch, tab and empty-list handlers
     * read it, and renderCreate compares its attachments with the next state to decide whether to
     * rebuild previews.
     */
    private var currentState = CommentFormState()
    /**
     * Last available issue state, read by the assignee and due date click filters; renderDetail
     * replaces it only when isIssueAvailable.
     */
    private var currentIssueState = IssueInformationState()

    /**
     * Views of each attachment preview tile keyed by attachment filename, filled by
     * constructAttachmentViews and looked up by refreshAttachmentViews and renderProgress. Entries
     * are overwritten per filename and never removed here.
     */
    private var imageViews: MutableMap<String, PreviewImageContainer> = mutableMapOf()

    /**
     * Replaced by setupPhotoPagerAdapter on each onStart, starting with an empty list that
     * renderDetail fills.
     */
    private lateinit var adapter: PhotoPagerAdapter

    /**
     * Launch arguments, consumed at most once: onStart dispatches the one present and resets it to
     * null or 0 so later restarts don't reload the issue.
     */
    private var issue: Issue? = null
    private var issueId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the injection graph from the application's network component. This must run
        // before any injected field is touched, and it throws ClassCastException unless the host
        // is IssueDetailActivity.
        application().networkComponent
            .issueDetailActivityComponent(
                IssueDetailActivityModule(requireActivity() as IssueDetailActivity)
            )
            .issueDetailFragComponent().inject(this)
        scrollViewTouches = PublishSubject.create()
    }

    fun application(): MyApplication {
        return requireContext().applicationContext as MyApplication
    }

    /**
     * Resolves an optional string reference to display text; renderDetail uses it for the
     * secondary issue id.
     */
    fun t(stringRef: Optional<StringRef>): String {
        return resolver.resolve(stringRef)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without attaching; the fragment manager adds the returned root to the
        // container.
        _binding = FragIssueDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view hierarchy can be collected; binding throws until
        // onCreateView runs again.
        _binding = null
    }

    /**
     * Creates a fresh adapter on every start; a tap on a pager item dispatches PhotoViewClicked
     * with whatever the adapter reports for that tap.
     */
    private fun setupPhotoPagerAdapter() {

        adapter = PhotoPagerAdapter(requireContext(), emptyList()) {
            issueDetailViewModel.dispatch(PhotoViewClicked(it))
        }

        binding.issueDetailInformation.photoViewLayout.viewpager.adapter = adapter
        // The adapter is also the page change listener; onStop removes it so listeners don't pile
        // up across starts.
        binding.issueDetailInformation.photoViewLayout.viewpager.addOnPageChangeListener(adapter)

        // The pager here only shows photos: no dots, clear or upload error views
        binding.issueDetailInformation.photoViewLayout.tabDots.visibility = View.GONE
        binding.issueDetailInformation.photoViewLayout.clearMedia.visibility = View.GONE
        binding.issueDetailInformation.photoViewLayout.uploadError.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Runs on every attach; argument values are copied into fields that onStart clears after
        // use.
        arguments?.getParcelable<Issue>(ISSUE_BUNDLE_KEY)?.let {
            issue = it
        }

        arguments?.let {
            // getInt returns 0 when the key is absent, so a fragment made with the Issue overload
            // ends up with issueId 0.
            issueId = it.getInt(ISSUE_ID_BUNDLE_KEY)
        }

    }

    override fun onStart() {
        super.onStart()
        disposable = CompositeDisposable()

        snackbarUtil = SnackbarUtil(activity, R.id.snackbarlocation, android.R.id.content)

        // Starts collapsed; renderCreate expands the form again when the form state says so.
        collapseCommentForm()

        // Scoped to the activity, so the same view model instance and its state survive this
        // fragment's stop and start cycles.
        issueDetailViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(
            IssueDetailViewModel::class.java)

        // The id branch wins if both were set. For example, a fragment from newInstance(42)
        // dispatches ShowIssueWithId(42) on its first start and nothing on later starts, since
        // issueId becomes 0.
        when {
            issueId != 0 -> {
                issueDetailViewModel.dispatch(ShowIssueWithId(issueId))
                issueId = 0
            }
            issue != null -> {
                issueDetailViewModel.dispatch(ShowIssue(issue!!))
                issue = null
            }
        }

        // Observers use the view lifecycle, so values arrive only while the view is started; null
        // emissions are ignored.
        issueDetailViewModel.issueInformationStateLiveData.observe(viewLifecycleOwner) {
            it?.let {
                renderDetail(it)
            }
        }

        issueDetailViewModel.commentListState.observe(viewLifecycleOwner) {
            it?.let {
                renderList(it)
            }
        }

        issueDetailViewModel.commentFormState.observe(viewLifecycleOwner) {
            it?.let {
                renderCreate(it)
            }
        }

        // throttleFirst keeps the first tap and drops further taps for 2000 ms, so a double tap
        // submits once. The field's current text is sent, so the submitted text does not depend on
        // CommentTextChange having arrived.
        disposable.add(RxView.clicks(binding.dtlAddcommentBtn).throttleFirst(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            issueDetailViewModel.dispatchAll(SubmitComment(binding.dtlAddcommentEditext.text.toString()))
        })

        // Text changes reach the view model through debounceString; renderCreate pushes state text
        // back only when the field lacks focus.
        disposable.add(binding.dtlAddcommentEditext.debounceString().subscribe {
            issueDetailViewModel.dispatch(CommentTextChange(it))
        })

        // Gaining focus expands the form; losing focus dispatches nothing, and collapsing comes
        // from the scroll touches below.
        binding.dtlAddcommentEditext.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                issueDetailViewModel.dispatch(ChangeCommentFormState(true))
            }
        }
        // Forward scroll view touches without consuming them
        disposable.add(RxView.touches(binding.scrollView) {
            scrollViewTouches.onNext(it)
            false
        }.subscribe())

        // At most one collapse per 2000 ms of touches. Focus is cleared before dispatching, so the
        // rendered state can again overwrite the field's text, which renderCreate skips while the
        // field has focus.
        disposable.add(scrollViewTouches.throttleFirst(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (currentState.isFormExpanded()) {
                binding.dtlAddcommentEditext.clearFocus()
                issueDetailViewModel.dispatch(HandleCommentFormCollapse)
            }
        })

        // Camera and status change clicks are throttled to one per second; renderCreate also
        // disables both buttons while a comment is submitting.
        disposable.add(RxView.clicks(binding.cameraButton).throttleFirst(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            issueDetailViewModel.dispatch(CameraIconClicked)
        })

        disposable.add(RxView.clicks(binding.statusChangeButton).throttleFirst(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            issueDetailViewModel.dispatch(StatusButtonClicked)
        })

        binding.issueDetailInformation.locationButton.setOnClickListener {
            issueDetailViewModel.dispatch(MapRequested)
        }

        binding.issueDetailInformation.citizenShowMore.setOnClickListener {
            issueDetailViewModel.dispatch(CitizenShowMoreClicked)
        }

        binding.issueDetailInformation.citizenShowLess.setOnClickListener {
            issueDetailViewModel.dispatch(CitizenShowLessClicked)
        }

        binding.issueDetailInformation.govShowMore.setOnClickListener {
            issueDetailViewModel.dispatch(GovShowMoreClicked)
        }

        binding.issueDetailInformation.govShowLess.setOnClickListener {
            issueDetailViewModel.dispatch(GovShowLessClicked)
        }

        binding.cannedMessageTab.setOnClickListener {
            issueDetailViewModel.dispatch(CannedMessageTabClicked)
        }

        // Tapping the empty placeholder focuses the field, which expands the form through the
        // focus listener, but only when the comment section is enabled.
        binding.noCommentsView.setOnClickListener {
            if (currentState.commentSectionEnabled()) {
                binding.dtlAddcommentEditext.requestFocus()
            }
        }

        // Type switches are ignored while a comment is submitting, so the type cannot change under
        // a submit in progress.
        binding.publicCommentTab.setOnClickListener {
            if (!currentState.isCommentSubmitting()) {
                issueDetailViewModel.dispatch(CommentTypeSelected(PUBLIC))
            }
        }

        binding.internalCommentTab.setOnClickListener {
            if (!currentState.isCommentSubmitting()) {
                issueDetailViewModel.dispatch(CommentTypeSelected(INTERNAL))
            }
        }

        // Clicks count only while the last rendered issue state allows assignment.
        disposable.add(binding.issueDetailInformation.assigneeButton.debounceClicks().filter {
            currentIssueState.isAssigneeWritable()
        }.map {
            currentIssueState.assigneeName
        }.subscribe {
            issueDetailViewModel.dispatch(AssignmentClicked)
        })

        // A click on a writable due date feeds the current dueAt into dateStream with the
        // activity's fragment manager, and each date it emits is dispatched as DueAtChanged.
        disposable.add(binding.issueDetailInformation.dueDateButton
            .debounceClicks()
            .filter { currentIssueState.isDueAtWritable() }
            .map { currentIssueState.dueAt }
            .dateStream(requireActivity().supportFragmentManager)
            .subscribe {
            issueDetailViewModel.dispatch(DueAtChanged(it))
        })

        // A long press on a writable due date clears it by dispatching an empty DateTriple.
        disposable.add(binding.issueDetailInformation.dueDateButton
            .longClicks()
            .filter { currentIssueState.isDueAtWritable() }
            .subscribe {
            issueDetailViewModel.dispatch(DueAtChanged(DateTriple()))
        })

        // Runs after the observers are registered yet before any render: LiveData delivers only
        // once viewLifecycleOwner reaches STARTED, which follows onStart, and renderDetail reads
        // adapter.
        setupPhotoPagerAdapter()
    }

    override fun onStop() {
        super.onStop()
        // Ends every Rx subscription made in onStart, including the touch listener feeding
        // scrollViewTouches.
        disposable.dispose()
        // onStart observes and sets up the pager's adapter again.
        binding.issueDetailInformation.photoViewLayout.viewpager.removeOnPageChangeListener(adapter)
        // The observers are tied to viewLifecycleOwner, which lasts until onDestroyView, so
        // without removal each restart would register another observer per stream and render every
        // change more than once.
        issueDetailViewModel.issueInformationStateLiveData.removeObservers(viewLifecycleOwner)
        issueDetailViewModel.commentListState.removeObservers(viewLifecycleOwner)
        issueDetailViewModel.commentFormState.removeObservers(viewLifecycleOwner)
    }

    private fun renderDetail(state: IssueInformationState) {
        // States without a loaded issue are ignored entirely, leaving the previous rendering and
        // currentIssueState as they were.
        if (!state.isIssueAvailable) return

        currentIssueState = state

        binding.issueDetailInformation.apply {
            createdByText.text = state.reporter.name
            createdText.text = state.created_at
            descriptionText.text = state.description
            locationText.text = state.address
            summaryText.text = state.summary

            privacyLabel.makeGoneUnless(state.isPrivateIssue)
            locationButtonText.text = state.address
            categoryText.text = state.summary
            locationText.text = state.address

            // Both location views are hidden for a blank address.
            locationText.makeGoneUnless(!state.address.isBlank())
            locationButton.makeGoneUnless(!state.address.isBlank())

            dtlPrimaryId.text = state.issueId.toString()
            // nonBlankOrElse substitutes the fallback text for blank values; an empty assignee,
            // for example, shows the unassigned string.
            assigneeText.text = state.assigneeName.nonBlankOrElse(getString(R.string.unassigned))
            // Ripple and chevron mark the row as editable; the click filter in onStart checks
            // currentIssueState.isAssigneeWritable() separately.
            assigneeButton.makeRippleIf(state.isAssigneeWritable)

            assigneeChevron.makeInvisibleUnless(state.isAssigneeWritable)
            slaText.text = state.slaExpiredAt.nonBlankOrElse(getString(R.string.none))

            dueDateButton.makeRippleIf(state.isDueAtWritable)
            dueDateChevron.makeInvisibleUnless(state.isDueAtWritable)
            dueDateText.text = state.dueAtText.nonBlankOrElse(getString(R.string.none))
            organizationText.text = state.organizationName.nonBlankOrElse(getString(R.string.none))

            closedText.text = state.closedAt
            // Closed and acknowledged rows appear only when their timestamps are non-blank.
            closedText.makeGoneUnless(!state.closedAt.isBlank())
            closedHeader.makeGoneUnless(!state.closedAt.isBlank())

            acknowledgedText.text = state.acknowledgedAt
            acknowledgedText.makeGoneUnless(!state.acknowledgedAt.isBlank())
            acknowledgedHeader.makeGoneUnless(!state.acknowledgedAt.isBlank())

            // secondaryIssueId may be null; it is wrapped in an Optional and resolved through t().
            integrationText.text = t(Optional.ofNullable(state.secondaryIssueId))
            integrationSystemText.text = state.integrationSystem

            statusIndicatorText.text = state.status
            // The status icon drawable comes from StatusMap's colour lookup for the status text.
            statusIndicator.setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    StatusMap.getStatusColor(state.status)
                )
            )

            // The integration rows show only when at least one remote integration exists.
            integrationHeader.makeGoneUnless(state.remoteIntegrations.isNotEmpty())
            integrationText.makeGoneUnless(state.remoteIntegrations.isNotEmpty())
            integrationSystemText.makeGoneUnless(state.remoteIntegrations.isNotEmpty())

            // Government-only views and the SLA row are hidden for non-org users.
            govUserView.makeGoneUnless(state.isOrgUser)

            slaText.makeGoneUnless(state.isOrgUser)
            slaHeader.makeGoneUnless(state.isOrgUser)

            // One button of the user's own role pair is visible and both of the other pair are
            // gone. For example, an org user with govViewExpanded false sees only govShowMore.
            govShowMore.makeGoneUnless(state.isOrgUser && !state.govViewExpanded)
            govShowLess.makeGoneUnless(state.isOrgUser && state.govViewExpanded)

            citizenShowMore.makeGoneUnless(!state.isOrgUser && !state.citizenViewExpanded)
            citizenShowLess.makeGoneUnless(!state.isOrgUser && state.citizenViewExpanded)

            // The section outside the user's role is always expanded; only the role's own section
            // follows its expanded flag.
            if (state.isOrgUser) {
                citizenExpandablelayout.expand()
                govExpandablelayout.expandIf(state.govViewExpanded)
            } else {
                govExpandablelayout.expand()
                citizenExpandablelayout.expandIf(state.citizenViewExpanded)
            }

            //handle photo viewer
            photoViewLayout.let { photoViewerBinding ->

                if (state.imageListAsAttachments().isNotEmpty()) {
                    // The holder is hidden when there are no images. The adapter is replaced only
                    // when the attachment list differs, so re-renders with the same images keep
                    // the pager's pages.
                    photoViewerBinding.imageHolder.visibility = View.VISIBLE

                    if (state.imageListAsAttachments().isNotEqual(adapter.attachments)) {
                        adapter.replaceAll(state.imageListAsAttachments())
                    }
                } else {
                    photoViewerBinding.imageHolder.visibility = View.GONE
                }

                // The pager position follows state.photoViewerIndex and is written only when it
                // differs, so an unchanged state does not set the item again.
                if (photoViewerBinding.viewpager.currentItem != state.photoViewerIndex) {
                    photoViewerBinding.viewpager.currentItem = state.photoViewerIndex
                }
            }

            // Rows are rebuilt from scratch on each render, question then answer per entry.
            // Without questions the container is left as it was.
            if (state.hasQuestions()) {
                questionsAnswersContainer.removeAllViews()

                state.questions?.forEach {
                    addQuestion(it.question)
                    addAnswer(it.answer)
                }

                questionsAnswersContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun addQuestion(value: String) {

        // Inflated with the container as parent but not attached, so the row gets the container's
        // layout params, then appended; addAnswer does the same with the answer row layout.
        val convertView = LayoutInflater.from(activity)
            .inflate(R.layout.row_issue_question, binding.issueDetailInformation.questionsAnswersContainer, false) as ViewGroup

        convertView.findViewById<TextView>(R.id.qa_text).text = value

        binding.issueDetailInformation.questionsAnswersContainer.addView(convertView)
    }

    private fun addAnswer(value: String) {

        val convertView = LayoutInflater.from(activity)
            .inflate(R.layout.row_issue_answer, binding.issueDetailInformation.questionsAnswersContainer, false) as ViewGroup

        convertView.findViewById<TextView>(R.id.qa_text).text = value

        binding.issueDetailInformation.questionsAnswersContainer.addView(convertView)
    }

    private fun renderList(state: CommentListState) {
        // Rebuilds every comment tile on each emission, in sortedCommentList order.
        binding.dtlCommentsContainer.removeAllViews()

        for (comment in state.sortedCommentList) {
            addComment(comment)
        }

        // The placeholder follows commentList, while the header count uses sortedCommentList's
        // size; three comments give the header string filled with 3.
        binding.noCommentsView.visibility = if (state.commentList.isEmpty()) View.VISIBLE else View.GONE

        binding.dtlCommentsHeaderTxt.text = resources.getString(R.string.comment_list_header, state.sortedCommentList.size)
    }

    private fun addComment(comment: CommentV2) {
        val commentTile = LayoutInflater.from(requireActivity())
            .inflate(R.layout.row_comment_list, binding.dtlCommentsContainer, false) as ViewGroup

        // A missing commenter shows an empty name; the comment text falls back to body when
        // comment is null.
        commentTile.findViewById<TextView>(R.id.cmt_title_txt).text = comment.commenter?.name ?: ""
        commentTile.findViewById<TextView>(R.id.cmt_time_txt).text = comment.localCreatedAt().dateTime(FormatStyle.SHORT)

        commentTile.findViewById<TextView>(R.id.cmt_comment_txt).text = comment.comment ?: comment.body
        val cmtUserImg = commentTile.findViewById<ImageView>(R.id.cmt_user_img)
        val flagComment = commentTile.findViewById<ImageView>(R.id.flag_comment)

        binding.dtlCommentsContainer.addView(commentTile)
        // Internal comments get the internal tint on the tile and the flag, and the flag button is
        // hidden for them below.
        if (comment.isInternal()) {
            commentTile.findViewById<ConstraintLayout>(R.id.my_comment_container).background = ContextCompat.getDrawable(requireActivity(), R.color.internal_comment_indicator_color)
            flagComment.background = ContextCompat.getDrawable(requireActivity(), R.color.internal_comment_indicator_color)
        }

        // The avatar is shown only for a non-blank URL; a null commenter or null URL hides it as
        // well.
        comment.commenter?.avatarSquareImageUrl?.let {
            if (!it.isNullOrBlank()) {
                cmtUserImg.visibility = View.VISIBLE
                loadImage(cmtUserImg, it, Defaults.IMAGE_DOWNLOADING_CARD, Defaults.IMAGE_LOAD_ERROR_RES_ID)
            } else {
                cmtUserImg.visibility = View.GONE
            }
        } ?: run { cmtUserImg.visibility = View.GONE }

        addCommentImage(comment, commentTile)

        flagComment.makeGoneUnless(!comment.isInternal())

        // The listener captures this comment so the view model knows which comment was flagged.
        flagComment.setOnClickListener {
            issueDetailViewModel.dispatch(CommentListMachine.Actions.CommentFlagButtonPressed(comment))
        }
    }

    private fun addCommentImage(comment: CommentV2, commentTile: View) {

        // Same null and blank rules as the avatar: only a non-blank imageFullUrl shows the image.
        val commentImageView = commentTile.findViewById<ImageView>(R.id.cmt_comment_img)
        val commentImageError = commentTile.findViewById<TextView>(R.id.cmt_image_error_text)

        comment.imageFullUrl?.let {
            if (!it.isNullOrBlank()) {
                commentImageView.visibility = View.VISIBLE
                commentImageView.tag = comment

                // Picasso fits and crops into the view. A failed load keeps the view visible with
                // the error drawable and also shows the error text, while a success hides that
                // text.
                Picasso.with(requireActivity())
                    .load(it)
                    .placeholder(Defaults.NO_IMAGE_RES_ID)
                    .error(Defaults.NO_IMAGE_RES_ID)
                    .fit().centerCrop()
                    .into(commentImageView, object : Callback {
                        override fun onSuccess() {
                            commentImageView.visibility = View.VISIBLE
                            commentImageError.visibility = View.GONE
                        }

                        override fun onError() {
                            commentImageError.visibility = View.VISIBLE
                        }
                    })

                // Tapping the image asks the view model to open the viewer for this comment.
                commentImageView.setOnClickListener {
                    launchImageViewer(comment)
                }
            } else {
                commentImageView.visibility = View.GONE
            }
        } ?: run { commentImageView.visibility = View.GONE }
    }

    private fun renderCreate(newState: CommentFormState) {
        with(binding) {
            // When the section is disabled the container is hidden and the method returns before
            // currentState is updated, so handlers keep reading the last visible form state and
            // the next visible state is compared with it.
            val visible = newState.commentSectionEnabled()
            commentSectionContainer.makeGoneUnless(visible)
            if (!visible) {
                return
            }

            // State text is written back only when the field lacks focus and differs, so the view
            // model's copy of the typed text does not overwrite the field while the user edits it.
            if (!dtlAddcommentEditext.hasFocus() && dtlAddcommentEditext.text.toString() != newState.text) {
                dtlAddcommentEditext.setText(newState.text)
            }

            buttonProgressBar.makeGoneUnless(newState.isCommentSubmitting())
            // The cancel control on the queued status change is made invisible, keeping its space,
            // while submitting.
            statusChangeDisplayCancel.makeInvisibleUnless(!newState.isCommentSubmitting())

            // Tabs, camera and status change stay disabled for the whole submit.
            if (newState.isCommentSubmitting()) {
                binding.commentTypeTabs.isEnabled = false
                binding.cameraButton.isEnabled = false
                binding.statusChangeButton.isEnabled = false
            } else {
                binding.commentTypeTabs.isEnabled = true
                binding.cameraButton.isEnabled = true
                binding.statusChangeButton.isEnabled = true
            }

            // An expanded form shows its extra controls according to state; a collapsed form hides
            // all four regardless.
            if (newState.isFormExpanded()) {
                expandCommentForm()
                commentTypeTabs.makeGoneUnless(newState.shouldShowCommentTypeSpinner())
                cameraButton.makeGoneUnless(newState.canAddImages)
                issueDetailAttachmentPreviewContainer.makeGoneUnless(newState.imageState.attachments.isNotEmpty())

                // Status change is offered only for public comments.
                binding.statusChangeButton.makeGoneUnless(newState.statusUpdateEnabled() && !newState.isInternalComment())
            } else {
                collapseCommentForm()
                binding.commentTypeTabs.visibility = View.GONE
                binding.cameraButton.visibility = View.GONE
                binding.issueDetailAttachmentPreviewContainer.visibility = View.GONE
                binding.statusChangeButton.visibility = View.GONE
            }

            // Shows the queued status with its colour and display name; its cancel control clears
            // the queue with QueueStatusChange(null).
            if (newState.shouldDisplayStatusChange()) {
                binding.statusChangeDisplay.visibility = View.VISIBLE
                binding.statusChangeDisplayIndicator.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        StatusMap.getStatusColor(newState.potentialStatusChange)
                    )
                )
                binding.statusChangeDisplayText.text = statusMap.getStateMap()
                    .get(newState.potentialStatusChange)

                binding.statusChangeDisplayCancel.setOnClickListener {
                    issueDetailViewModel.dispatch(QueueStatusChange(null))
                }
            } else {
                binding.statusChangeDisplay.visibility = View.GONE
            }

            setCommentTypeTab(newState.isInternalComment())

            // Internal comments tint the section. The image limit dialog is kept in step with
            // state: synchronize gets true only when the comment has too many images and is not
            // submitting.
            if (newState.isInternalComment()) {
                binding.commentSectionContainer.background =
                    ContextCompat.getDrawable(requireActivity(), R.color.internal_comment_indicator_color)

                if (newState.hasTooManyImages && !newState.isCommentSubmitting()) {
                    internalCommentChangeDialog.synchronize(true)
                } else {
                    internalCommentChangeDialog.synchronize(false)
                }
            } else {
                binding.commentSectionContainer.background =
                    ContextCompat.getDrawable(requireActivity(), R.color.white)
            }

            // Submit is disabled, with a grey background, while the comment is invalid or
            // submitting.
            if (newState.isNotValidComment() || newState.isCommentSubmitting()) {
                dtlAddcommentBtn.isEnabled = false
                dtlAddcommentBtn.background = ContextCompat.getDrawable(requireActivity(), R.color.scf_grey5)
            } else {
                dtlAddcommentBtn.isEnabled = true
                dtlAddcommentBtn.background = ContextCompat.getDrawable(requireActivity(), R.color.scf_blue3)
            }

            // Preview tiles are rebuilt only when attachments differ from the last rendered state,
            // and a rebuild also expands the form. Each tile's cancel removes the attachment at
            // its index with ClearMedia.
            if (newState.imageState.attachments.isNotEqual(currentState.imageState.attachments)) {
                constructAttachmentViews(
                    newState.imageState.attachments,
                    binding.issueDetailAttachmentPreview
                ) { index -> issueDetailViewModel.dispatch(ClearMedia(index, "issue_detail")) }

                expandCommentForm()
            }

            // Every render refreshes the cancel, error and progress views of each attachment;
            // passing !isCommentSubmitting keeps cancel hidden during a submit.
            for (i in newState.imageState.attachments) {
                refreshAttachmentViews(i, !newState.isCommentSubmitting())
            }

            currentState = newState
        }
    }

    /**
     * Applies the expanded constraint layout and a three-line field; collapseCommentForm is its
     * one-line counterpart.
     */
    private fun expandCommentForm() {
        applyConstraints(R.layout.comment_form)
        binding.dtlAddcommentEditext.setLines(3)
    }

    private fun collapseCommentForm() {
        applyConstraints(R.layout.comment_form_alt)
        binding.dtlAddcommentEditext.setLines(1)
    }

    /**
     * Builds a new indefinite snackbar on each call, whose retry action dispatches RetryImages;
     * shown from an attachment's error icon.
     */
    private fun retryImageSnackbar(): Snackbar {
        return snackbarUtil.createSnackbar(
            getString(R.string.retry_image_message),
            Snackbar.LENGTH_INDEFINITE
        ).setAction(getString(R.string.err_retry_btn_text)) {
            issueDetailViewModel.dispatch(RetryImages)
        }
    }

    /**
     * Replaces all preview tiles and records each tile's progress, text, cancel and error views in
     * imageViews under the attachment filename, in the order the destructuring in
     * refreshAttachmentViews and renderProgress expects. An attachment without a filename is drawn
     * but never found again for refresh.
     */
    private fun constructAttachmentViews(attachments: List<Attachment>, container: ViewGroup, onClick: (Int) -> Unit) {
        container.removeAllViews()

        attachments.mapIndexed { i, attachment ->
            val view = LayoutInflater.from(requireActivity())
                .inflate(R.layout.issue_detail_image_preview_tile, container, false) as ViewGroup

            val preview = view.findViewById<RoundedImageView>(R.id.preview_image)
            val cancel = view.findViewById<ImageView>(R.id.preview_image_cancel)
            val uploadProgress = view.findViewById<MaterialProgressBar>(R.id.determinateBar)
            val progressText = view.findViewById<TextView>(R.id.progressText)
            val uploadError = view.findViewById<ImageView>(R.id.uploadError)

            container.addView(view)

            // The index is captured per tile; tapping the second tile's cancel calls onClick(1).
            cancel.setOnClickListener { onClick.invoke(i) }
            attachment.filename?.also {
                imageViews[it] = PreviewImageContainer(uploadProgress, progressText, cancel, uploadError)
            }

            // The preview loads from the local file at filename; a failed load reports the tile's
            // index as FileRenderError.
            Picasso.with(requireActivity())
                .load(attachment.filename?.let { File(it) })
                .placeholder(Defaults.NO_IMAGE_RES_ID)
                .error(Defaults.NO_IMAGE_RES_ID)
                .fit().centerCrop()
                .into(preview, object : Callback {
                    override fun onSuccess() { }

                    override fun onError() {
                        issueDetailViewModel.dispatch(FileRenderError(i))
                    }
                })
        }
    }

    /**
     * Cancel stays visible only if the attachment is not uploading and hideCancel is true;
     * renderCreate passes true unless a comment is submitting. An ERROR status shows the error
     * icon, whose tap offers the retry snackbar; other statuses hide it and remove its listener.
     */
    private fun refreshAttachmentViews(attachment: Attachment, hideCancel: Boolean) {
        attachment.filename?.also {
            imageViews[it]?.let { (_, _, cancel, uploadError) ->
                cancel.makeGoneUnless(!attachment.isUploading && hideCancel)

                if (attachment.status == Attachment.Status.ERROR) {
                    uploadError.visibility = View.VISIBLE
                    uploadError.setOnClickListener { retryImageSnackbar().show() }
                } else {
                    uploadError.visibility = View.GONE
                    uploadError.setOnClickListener(null)
                }
            }
        }

        renderProgress(attachment)
    }

    /**
     * Progress is hidden once the attachment has a url or has failed. Otherwise the fraction is
     * shown as a whole percent: progress 0.456 times 100 rounds to 46, and the text repeats the
     * bar's value, so it reads 46.
     */
    private fun renderProgress(attachment: Attachment) {
        attachment.filename?.also {
            imageViews[it]?.let { (progressBar, progressText) ->
                if (attachment.url != null) {
                    progressBar.visibility = View.GONE
                    progressText.visibility = View.GONE
                } else {

                    if (attachment.status == Attachment.Status.ERROR) {
                        progressBar.visibility = View.GONE
                        progressText.visibility = View.GONE
                    } else {
                        // Tints the bar's drawable white each time it is shown.
                        progressBar.progressDrawable
                            .setColorFilter(ContextCompat.getColor(requireContext(),
                                R.color.white),
                                PorterDuff.Mode.SRC_IN)

                        progressBar.visibility = View.VISIBLE
                        progressText.visibility = View.VISIBLE
                        progressBar.progress = (attachment.progress * 100).roundToInt()
                        progressText.text = progressBar.progress.toString()
                    }
                }
            }
        }
    }

    /**
     * Highlights the selected type tab and greys the other one.
     */
    private fun setCommentTypeTab(isInternal: Boolean) {
        if (isInternal) {
            binding.publicCommentTab.background = ContextCompat.getDrawable(requireActivity(), R.color.scf_bg_grey)
            binding.internalCommentTab.background = ContextCompat.getDrawable(requireActivity(), R.color.internal_comment_indicator_color)
        } else {
            binding.internalCommentTab.background = ContextCompat.getDrawable(requireActivity(), R.color.scf_bg_grey)
            binding.publicCommentTab.background = ContextCompat.getDrawable(requireActivity(), R.drawable.blue_stroke_white_background)
        }
    }

    /**
     * Copies the constraints from the given layout resource and applies them to the comment
     * section container.
     */
    private fun applyConstraints(layout: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(requireActivity(), layout)
        // Only the constraints are taken: each view's visibility stays as renderCreate set it.
        constraintSet.knownIds.forEach { constraintSet.setVisibilityMode(it, ConstraintSet.VISIBILITY_MODE_IGNORE) }
        constraintSet.applyTo(binding.commentSectionContainer)
    }

    /**
     * Passes the comment as the named comment argument of PhotoViewClicked, where the pager passes
     * its tap value positionally.
     */
    private fun launchImageViewer(comment: CommentV2) {
        issueDetailViewModel.dispatch(PhotoViewClicked(comment = comment))
    }
}
