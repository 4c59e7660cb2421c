/*
 * Shows a list of issues in a RecyclerView and turns taps on each row into actions dispatched to
 * the FeedViewModel. ListAdapter diffs each submitted list with Issue.DIFF_CALLBACK.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes that row's issue to bindTo, which
 * fills in the text, status colour, buttons and image. When the adapter is attached to a
 * RecyclerView it registers an EndlessScrollListener that calls back to the supplied
 * OnLoadMoreListener. setLoaded clears that listener's loading flag, so it can only be called
 * after attachment.
 */
package com.obmenix.base.issues

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obmenix.base.actions.feed.DisplayShareSheet
import com.obmenix.base.actions.feed.IssueCardClicked
import com.obmenix.base.actions.feed.IssueCommentClicked
import com.obmenix.base.actions.feed.ShowCrm
import com.obmenix.base.actions.feed.VoteOrRevoke
import com.obmenix.base.adapters.EndlessScrollListener
import com.obmenix.base.config.Defaults
import com.obmenix.base.databinding.RowIssuelistBinding
import com.obmenix.base.objects.Issue
import com.obmenix.base.objects.StatusColor
import com.obmenix.base.util.dateTime
import com.obmenix.base.util.StringRef
import com.obmenix.base.util.makeGoneUnless
import com.squareup.picasso.Picasso

import org.threeten.bp.format.FormatStyle

class FeedAdapter(
    private val onLoadMoreListener: EndlessScrollListener.OnLoadMoreListener,
    private val statusColor: StatusColor,
    private val feedViewModel: FeedViewModel,
    private val resolver: StringRef.Resolver,
) : ListAdapter<Issue, FeedAdapter.IssueViewHolder>(Issue.DIFF_CALLBACK) {

    /**
     * An inner class, so each holder can reach the adapter's resolver, statusColor and
     * feedViewModel.
     */
    inner class IssueViewHolder(
        val binding: RowIssuelistBinding,
        val context: Context,
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Holds the issue most recently bound to this holder.
         */
        private var itemObj: Issue? = null

        fun bindTo(issue: Issue?) {
            // A null issue returns before anything is set, so the recycled views keep whatever the
            // previous bind left in them.
            issue ?: return
            binding.primaryId.text = resolver.resolve(issue.primaryIssue)
            binding.summary.text = issue.summary
            // A null privateIssue counts as false, so the label is hidden.
            binding.privacyLabel.makeGoneUnless(issue.privateIssue ?: false)
            binding.statusIndicatorText.text = issue.status
            binding.statusIndicator.setColorFilter(statusColor.getStatusColor(issue.status))
            binding.description.text = issue.description
            // These are set again on every bind, so the description always shows as a single line
            // ending in an ellipsis, whatever earlier use the row had.
            binding.description.maxLines = 1
            binding.description.ellipsize = TextUtils.TruncateAt.END
            binding.dateAndTime.text = issue.localCreatedAt().dateTime(FormatStyle.SHORT)

            binding.location.text = issue.address

            itemObj = issue

            renderVotesButton(binding.voteButton, binding.voteButtonWrapper, issue)
            renderCommentsButton(binding.commentsButton, issue)
            renderCrmButton(binding.crmButton, issue)

            // Every listener is replaced on each bind and captures this issue, so a recycled row
            // dispatches for its current issue, not an older one.
            binding.voteButtonWrapper.setOnClickListener {
                feedViewModel.dispatch(VoteOrRevoke(issue))
            }

            binding.crmButton.setOnClickListener {
                feedViewModel.dispatch(ShowCrm(issue.crmIssueUrl, issue.id))
            }

            binding.shareButton.setOnClickListener {
                feedViewModel.dispatch(DisplayShareSheet(issue))
            }

            binding.issueListRow.setOnClickListener {
                feedViewModel.dispatch(IssueCardClicked(issue))
            }
            binding.commentsButton.setOnClickListener {
                feedViewModel.dispatch(IssueCommentClicked(issue))
            }

            // The large photo is preferred, then the small one, then the category icon. When none
            // exists the icon is hidden. A URL containing "no-image" also hides it rather than
            // being loaded.
            getURLForIssueImage(issue)?.let {
                binding.icon.visibility = View.VISIBLE
                if (it.contains("no-image")) {
                    binding.icon.visibility = View.GONE
                } else {
                    binding.icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    // The placeholder and the error image are the same drawable, so a failed load
                    // looks like a row that is still loading.
                    Picasso.with(context)
                        .load(it)
                        .placeholder(Defaults.NO_IMAGE_RES_ID)
                        .error(Defaults.NO_IMAGE_RES_ID)
                        .fit().centerCrop().into(binding.icon)
                }
            } ?: run {
                binding.icon.visibility = View.GONE
            }

            // Stores the bound issue on the row view, so code holding only the view can get its
            // issue.
            itemView.tag = issue
        }
    }

    /**
     * Stays null until onAttachedToRecyclerView runs.
     */
    private var endlessScrollListener: EndlessScrollListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueViewHolder {
        val binding = RowIssuelistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IssueViewHolder(binding, parent.context)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Each attach creates a new listener and adds it to that RecyclerView. The field keeps
        // only the latest one.
        endlessScrollListener = EndlessScrollListener(onLoadMoreListener).also {
            recyclerView.addOnScrollListener(it)
        }
    }

    fun setLoaded() {
        // The !! throws if the adapter was never attached to a RecyclerView.
        endlessScrollListener!!.loading = false
    }

    override fun onBindViewHolder(holder: IssueViewHolder, position: Int) {
        holder.bindTo(getItem(position))
    }

    private fun renderVotesButton(
        votesBtn: CheckedTextView,
        voteButtonWrapper: View,
        issue: Issue,
    ) {
        // Voting is allowed when either URL is present. For example, an issue voted before that
        // has a revokeVoteUrl shows as checked and enabled.
        val enabled =
            issue.voteUrl.isPresent || issue.revokeVoteUrl.isPresent
        votesBtn.isChecked = issue.isVotedBefore
        voteButtonWrapper.isEnabled = enabled
        // Refreshes the drawable so it reflects the checked and enabled state just set.
        votesBtn.refreshDrawableState()
    }

    private fun renderCommentsButton(commentsBtn: ImageView, issue: Issue) {
        // This check is isNotEmpty, while the CRM check is isNotBlank. A URL of spaces therefore
        // still shows the comments button but hides the CRM button.
        val showBtn = issue.commentUrl.isNotEmpty()
        commentsBtn.visibility = if (showBtn) View.VISIBLE else View.GONE
        commentsBtn.isEnabled = showBtn
        commentsBtn.refreshDrawableState()
    }

    private fun renderCrmButton(crmButton: ImageView, issue: Issue) {
        val showBtn = issue.crmIssueUrl.isNotBlank()
        crmButton.visibility = if (showBtn) View.VISIBLE else View.GONE
        crmButton.isEnabled = showBtn
        crmButton.refreshDrawableState()
    }

    /**
     * Returns the first non-null URL in the order large photo, small photo, category icon, or null
     * if all three are null.
     */
    private fun getURLForIssueImage(dto: Issue): String? =
        dto.photoLargeUrl ?: dto.photoSmallUrl ?: dto.categoryIcon
}
