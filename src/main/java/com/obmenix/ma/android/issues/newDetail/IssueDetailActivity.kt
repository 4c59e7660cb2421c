/*
 * Hosts the issue detail fragment and turns the view model's events into Android work: fragment
 * transactions, list dialogs, a canned-message dialog, the camera and snackbars. onCreate injects
 * dependencies, sets the layout, observes the title and the events, and adds the fragment only on
 * a first start. Each pick goes back to the view model as an action, chosen by index into the
 * event's own lists. The camera path spans three steps: takePhoto records photoPath,
 * onSaveInstanceState keeps it if the activity is destroyed while the camera is up, and
 * onActivityResult dispatches PhotoTaken with it.
 */
package com.obmenix.ma.android.issues.newDetail

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.obmenix.base.objects.CannedMessage
import com.obmenix.base.objects.Issue
import com.obmenix.base.objects.StatusMap
import com.obmenix.base.util.SnackbarUtil
import com.obmenix.base.util.synchronize
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.IssueDetail.AssigneePicked
import com.obmenix.ma.android.actions.IssueDetail.CommentTextChange
import com.obmenix.ma.android.actions.IssueDetail.PhotoTaken
import com.obmenix.ma.android.actions.IssueDetail.QueueStatusChange
import com.obmenix.ma.android.actions.UIAction
import com.obmenix.ma.android.dagger.issues.newDetail.IssueDetailActivityModule
import com.obmenix.ma.android.databinding.FragmentCannedMessageBinding
import com.obmenix.ma.android.databinding.IssueDetailToolbarBinding
import com.obmenix.ma.android.issues.newDetail.CommentListMachine.CommentListState
import com.obmenix.ma.android.issues.newDetail.IssueDetailViewModel.Event
import java.io.File
import javax.inject.Inject

/** Hosts IssueDetailFrag and carries out what its view model asks: screens, pickers, the camera. */
class IssueDetailActivity : AppCompatActivity() {
    companion object {
        private const val ISSUE = "issue"
        private const val ISSUE_ID = "issue_id"
        private const val SHOW_COMMENTS = "show_comments"
        private const val PHOTO = "photo"
        /**
         * The request code checked in onActivityResult; results with any other code are ignored.
         */
        private const val REQUEST_CAMERA = 1

        /**
         * JvmOverloads gives Java callers a form without showComments, which then defaults to
         * false.
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(context: Context, issue: Issue, showComments: Boolean = false): Intent =
            Intent(context, IssueDetailActivity::class.java).putExtra(ISSUE, issue).putExtra(SHOW_COMMENTS, showComments)

        /** For a notice or a link, which carry only the id: the issue is loaded from the server. */
        @JvmStatic
        fun newIntent(context: Context, issueId: Int): Intent =
            Intent(context, IssueDetailActivity::class.java).putExtra(ISSUE_ID, issueId)
    }

    /**
     * Filled by the component in onCreate; it must be set before the view model is first
     * requested.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Maps raw status names to the labels shown in the status picker; a name with no entry is
     * shown as it is.
     */
    @Inject
    lateinit var statusMap: StatusMap

    private lateinit var viewModel: IssueDetailViewModel
    /**
     * Built on first use, which comes after setContentView, so the views it is given already
     * exist.
     */
    private val snackbarUtil by lazy { SnackbarUtil(this, R.id.snackbarlocation, android.R.id.content) }

    /** The file the camera is asked to write; kept across a restart while the camera is up. */
    private var photoPath: String? = null

    /**
     * Order matters here: injection before the view model, the layout before any findViewById, and
     * photoPath restored before a camera result can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as MyApplication).networkComponent
            .issueDetailActivityComponent(IssueDetailActivityModule(this)).inject(this)
        setContentView(R.layout.activity_issue_detail)
        // Null on a first start, or when no photo was requested before the restart.
        photoPath = savedInstanceState?.getString(PHOTO)

        // Nothing on this screen votes, shares, flags the issue or opens its CRM page.
        val toolbar = IssueDetailToolbarBinding.bind(findViewById(R.id.toolbar_issue_detail))
        listOf(toolbar.issueDetailVote, toolbar.issueDetailFlag, toolbar.issueDetailShare, toolbar.issueDetailCrm)
            .forEach { it.visibility = View.GONE }

        // Scoped to this activity, so it survives rotation along with its pending calls.
        viewModel = ViewModelProvider(this, viewModelFactory)[IssueDetailViewModel::class.java]
        // The toolbar title follows the issue's summary on every information update.
        viewModel.issueInformationStateLiveData.observe(this) { toolbar.title.text = it.summary }
        viewModel.uiEvents.observe(this) { carryOut(it) }

        // After a restart the fragment manager restores the fragment and its back stack itself,
        // and the scroll to the comments is not repeated.
        if (savedInstanceState == null) {
            val issue = intent.getParcelableExtra<Issue>(ISSUE)
            // The full issue is preferred; otherwise the id is used, and it is 0 when that extra
            // is also missing.
            val frag = if (issue != null) IssueDetailFrag.newInstance(issue)
            else IssueDetailFrag.newInstance(intent.getIntExtra(ISSUE_ID, 0))
            supportFragmentManager.beginTransaction().replace(R.id.issue_detail_container, frag).commit()
            if (intent.getBooleanExtra(SHOW_COMMENTS, false)) scrollToCommentsOnce()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onCreate, so a photo taken while the activity was destroyed still reaches
        // the form.
        outState.putString(PHOTO, photoPath)
    }

    /**
     * Only the Event cases are handled; any other UIAction is ignored.
     */
    private fun carryOut(event: UIAction) {
        when (event) {
            is Event.ShowImage -> open(IssueImageViewerFrag.newInstance(event.url, event.title, event.subtitle))
            is Event.ShowMap -> open(IssueMapFrag.newInstance(event.issue))
            Event.TakePhoto -> takePhoto()
            is Event.PickStatus -> pick(event.names.map { statusMap.getStateMap()[it] ?: it }) {
                // The tap index maps back to event.names, so the raw name is queued, not the
                // label: with names open and closed, a tap on the second row queues closed.
                viewModel.dispatch(QueueStatusChange(event.names[it]))
            }
            is Event.PickAssignee -> pick(event.people.map { it.name ?: "" }) {
                // A person without a name shows as an empty row; the pick sends that person's id.
                viewModel.dispatch(AssigneePicked(event.people[it].id))
            }
            is Event.PickCannedMessage -> pickCannedMessage(event.messages)
            Event.CommentPosted -> commentField()?.let {
                // The form only writes its text into a field without focus, so the emptied text reaches it.
                it.clearFocus()
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
            }
            is Event.ShowMessage ->
                snackbarUtil.showSnackbar(event.text ?: getString(event.textId), Snackbar.LENGTH_LONG)
        }
    }

    /**
     * Another screen over the detail; back returns to it. The detail is hidden, not replaced: its
     * view, with the comment being written, stays as it was.
     */
    private fun open(frag: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // If the container holds no fragment, nothing is hidden and the new screen is simply
        // added.
        supportFragmentManager.findFragmentById(R.id.issue_detail_container)?.let { transaction.hide(it) }
        // The back stack entry lets back pop the added screen, which shows the hidden detail
        // again.
        transaction.add(R.id.issue_detail_container, frag).addToBackStack(null).commit()
    }

    private fun pick(names: List<String>, onPick: (Int) -> Unit) {
        // which is the row index, in the same order as names.
        AlertDialog.Builder(this).setItems(names.toTypedArray()) { _, which -> onPick(which) }.show()
    }

    /** The organization's canned messages; a tap puts the message into the comment. */
    private fun pickCannedMessage(messages: List<CannedMessage>) {
        val binding = FragmentCannedMessageBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this).setView(binding.root).create()
        // The notice takes the place of rows when there are no messages.
        binding.cannedMessageNoItems.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
        for (message in messages) {
            // Inflated with the container as parent for its layout parameters, then attached by
            // addView below.
            val row = layoutInflater.inflate(android.R.layout.simple_list_item_2, binding.listContainer, false)
            row.findViewById<TextView>(android.R.id.text1).text = message.title
            row.findViewById<TextView>(android.R.id.text2).text = message.body
            row.setOnClickListener {
                // The field is written directly and the form state gets the same text, so the two
                // agree.
                commentField()?.synchronize(message.body)
                viewModel.dispatch(CommentTextChange(message.body))
                // The dialog closes once the comment holds the message.
                dialog.dismiss()
            }
            binding.listContainer.addView(row)
        }
        dialog.show()
    }

    /** The camera writes into the folder the report's FileProvider ("$packageName.files") serves. */
    private fun takePhoto() {
        // nanoTime keeps successive photos from overwriting one another; mkdirs creates the report
        // folder on first use.
        val file = File(File(cacheDir, "report").apply { mkdirs() }, "comment-${System.nanoTime()}.jpg")
        // Set before launching, so the result can name the file even after a restart.
        photoPath = file.path
        val uri = FileProvider.getUriForFile(this, "$packageName.files", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            @Suppress("DEPRECATION")
            startActivityForResult(intent, REQUEST_CAMERA)
        } catch (e: ActivityNotFoundException) {
            // With no camera app a snackbar is shown instead; photoPath stays set, but no result
            // arrives for it.
            snackbarUtil.showSnackbar(R.string.dlg_noactivity_msg, Snackbar.LENGTH_LONG)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture dispatches nothing, so nothing is added to the form.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            photoPath?.let { viewModel.dispatch(PhotoTaken(it)) }
        }
    }

    /**
     * Null until the fragment's layout that holds the field is in place.
     */
    private fun commentField(): EditText? = findViewById(R.id.dtl_addcomment_editext)

    /** Opened at its comments: once the first comments are shown, their header scrolls to the top. */
    private fun scrollToCommentsOnce() {
        // The observer removes itself on its first call, so only the first comment list, or one
        // already loaded, causes a scroll.
        viewModel.commentListState.observe(this, object : Observer<CommentListState> {
            override fun onChanged(state: CommentListState) {
                viewModel.commentListState.removeObserver(this)
                // Without the scroll view in the layout there is nothing to scroll.
                val scroll = findViewById<ScrollView>(R.id.scrollView) ?: return
                val header = findViewById<View>(R.id.dtl_comments_header_txt)
                // Posted, so the header's position is read after the pending layout pass has
                // placed the new comments.
                scroll.post {
                    val rect = Rect()
                    header.getDrawingRect(rect)
                    // Turns the header's own rectangle into the scroll view's coordinates: a
                    // header 40 pixels into a block 600 pixels down gives rect.top 640.
                    scroll.offsetDescendantRectToMyCoords(header, rect)
                    // The header's top edge becomes the top of the visible area.
                    scroll.scrollTo(0, rect.top)
                }
            }
        })
    }
}
