/*
 * Runs the duplicates step of a report. It lists issues from duplicateIssueStateLiveData, one
 * inflated row per issue, showing summary, address, status, description, creation date, a dot
 * tinted by status and a vote checkbox. Checkbox toggles send VoteIssue or UnVoteIssue, row taps
 * send ShowIssueDetail, and the next button sends ConfirmStep for the Duplicates step, all through
 * the activity-scoped ReportViewModel. onStart binds the button and the observer, and onStop
 * unbinds both.
 */
package com.obmenix.ma.android.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obmenix.base.actions.feed.ShowIssueDetail
import com.obmenix.base.objects.StatusColor
import com.obmenix.base.service.DisplayService
import com.obmenix.base.util.dateTime
import com.obmenix.base.util.throttle
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.Report.ConfirmStep
import com.obmenix.ma.android.actions.Report.UnVoteIssue
import com.obmenix.ma.android.actions.Report.VoteIssue
import com.obmenix.ma.android.dagger.report.ReportActivityModule
import com.obmenix.ma.android.databinding.FragmentStepDuplicatesBinding
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import org.threeten.bp.format.FormatStyle

class DuplicateIssueStep: Fragment() {
    private var _binding: FragmentStepDuplicatesBinding? = null
    private val binding get() = _binding!!
    private var buttonDisposable: Disposable? = null

    private lateinit var reportViewModel: ReportViewModel
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Maps an issue's status text to the color used for its dot.
     */
    @Inject lateinit var statusColor: StatusColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        application().networkComponent.reportActivityComponent(ReportActivityModule(requireActivity())).reportStepperComponent().inject(this)
    }

    fun application(): MyApplication {
        return requireContext().applicationContext as MyApplication
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStepDuplicatesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The lambda reads reportViewModel only when it runs, not when it is bound here before the
        // assignment below.
        buttonDisposable = binding.duplicateNextButton.nextButton.throttle {
            reportViewModel.dispatch (ConfirmStep(ReportState.Step.Duplicates))
        }
        reportViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[ReportViewModel::class.java]

        // Observing with viewLifecycleOwner ties delivery to the view; onStop also removes the
        // observer explicitly.
        reportViewModel.duplicateIssueStateLiveData.observe(viewLifecycleOwner) {
            it?.let {
                renderView(it)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // While stopped, clicks no longer reach the view model. onStart binds the button and
        // observes again.
        binding.duplicateNextButton.nextButton.setOnClickListener(null)
        buttonDisposable?.dispose()
        reportViewModel.duplicateIssueStateLiveData.removeObservers(viewLifecycleOwner)
    }

    private fun renderView(duplicateIssueState: DuplicateIssueState) {
        // Every render rebuilds the rows from the full list, so rows are replaced rather than
        // appended.
        binding.duplicateIssueListContainer.removeAllViews()

        (activity as ReportActivity).trackDuplicateIssues(duplicateIssueState.duplicateIssueList.size)
        for (issue in duplicateIssueState.duplicateIssueList) {

            val element: View = LayoutInflater.from(context).inflate(R.layout.stepper_duplicate_issue_row, binding.duplicateIssueListContainer, false)
            val summary = element.findViewById<TextView>(R.id.duplicate_issue_summary)
            val address = element.findViewById<TextView>(R.id.duplicate_issue_address)
            val status = element.findViewById<TextView>(R.id.duplicate_issue_status)
            val description = element.findViewById<TextView>(R.id.duplicate_issue_desc)
            val date = element.findViewById<TextView>(R.id.duplicate_issue_date)
            val votes = element.findViewById<CheckBox>(R.id.row_iss_votes_btn)
            val dot = element.findViewById<ImageView>(R.id.status_dot)
            // The checked state is set before the listener is attached, so restoring a prior vote
            // does not dispatch VoteIssue.
            votes.isChecked = issue.isVotedBefore

            // Each toggle sends exactly one action: checking sends VoteIssue, and unchecking sends
            // UnVoteIssue.
            votes.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    reportViewModel.dispatch (VoteIssue(issue))
                } else {
                    reportViewModel.dispatch (UnVoteIssue(issue))
                }
            }

            // Tapping anywhere on the row except the checkbox opens the issue's detail through the
            // view model.
            element.setOnClickListener {
                val action = ShowIssueDetail(issue)
                reportViewModel.dispatch(action)
            }

            summary.text = issue.summary
            address.text = issue.address
            status.text = issue.status
            description.text = issue.description

            val dateFormat = requireActivity().getString(R.string.rpt_duplicate_issue_date)
            // The creation time is formatted in short style and inserted into the
            // rpt_duplicate_issue_date string resource.
            val formatted = String.format(dateFormat, dateTime(issue.localCreatedAt(), FormatStyle.SHORT))
            date.text = formatted

            val color = statusColor.getStatusColor(issue.status)
            // The status_dot drawable is tinted with the mapped color, so rows with the same
            // status get the same dot color.
            dot.setImageDrawable(DisplayService.tintColor(context, R.drawable.status_dot, color))

            // The row was inflated with attachToRoot set to false, so it takes the container's
            // layout params and is added here explicitly.
            binding.duplicateIssueListContainer.addView(element)
        }
    }
}
