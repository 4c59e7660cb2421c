/*
 * Runs the personal-information step of a report flow, where a signed-in user submits with or
 * without a display name, a signed-out user signs in or registers, or a guest submits after a
 * reCAPTCHA check. Injection in onCreate supplies the factory that onStart uses to fetch the
 * activity-scoped ReportViewModel. Clicks become actions dispatched to that model, and its two
 * LiveData streams come back to redraw the step and toggle the submit buttons. onStart attaches
 * and onStop detaches the listeners and observers, so they live only while the fragment is
 * started.
 */
package com.obmenix.ma.android.report

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.daasuu.bl.BubbleLayout
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import com.obmenix.base.service.DisplayService
import com.obmenix.base.util.StringUtils
import com.obmenix.base.util.makeGoneUnless
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.AuthButtonClicked
import com.obmenix.ma.android.actions.ErrorDetails
import com.obmenix.ma.android.actions.Report.PromptRegister
import com.obmenix.ma.android.actions.Report.ReportWithName
import com.obmenix.ma.android.actions.Report.ReportWithoutName
import com.obmenix.ma.android.actions.Report.SubmitForm
import com.obmenix.ma.android.actions.Report.SubmitFormAsGuest
import com.obmenix.ma.android.dagger.report.ReportActivityModule
import com.obmenix.ma.android.databinding.FragmentStepPersonalInfoBinding
import com.obmenix.ma.android.util.MainThreadExecutor
import com.obmenix.ma.android.util.StyleUtil
import javax.inject.Inject

class PersonalInformationStep : Fragment() {

    /**
     * Filled by the inject call in onCreate and read in onStart, so it is always set before the
     * ViewModel is built.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var displayService: DisplayService

    /**
     * Holds a value only between onCreateView and onDestroyView; the binding getter's !! throws if
     * it is read outside that window.
     */
    private var _binding: FragmentStepPersonalInfoBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Assigned in onStart. Because it is scoped to the activity, every fragment that asks the same
     * activity for ReportViewModel gets this same instance and sees the same state.
     */
    private lateinit var reportViewModel: ReportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onStart, which reads viewModelFactory, and it builds the report activity
        // component around the hosting activity.
        application().networkComponent
            .reportActivityComponent(ReportActivityModule(requireActivity()))
            .reportStepperComponent()
            .inject(this)
    }

    /**
     * The cast throws if the application object is not a MyApplication.
     */
    fun application(): MyApplication = requireContext().applicationContext as MyApplication

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = FragmentStepPersonalInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()


        // These lambdas read reportViewModel only when a tap happens, and taps can come only after
        // onStart has finished, by which time the model is assigned below.
        binding.signinButton.setOnClickListener {  reportViewModel.dispatch(AuthButtonClicked) }
        binding.signUpButton.setOnClickListener {  reportViewModel.dispatch(PromptRegister()) }
        // Both submit paths are made unclickable before dispatching, so a second tap cannot send
        // the form twice while the request is starting.
        binding.submitAuthenticated.setOnClickListener {
            configureSubmitButton(false)
            reportViewModel.dispatch(SubmitForm)
        }
        binding.asGuestButton.setOnClickListener {
            configureSubmitButton(false)
            submitAsGuest()
        }
        binding.revealDisplayNameButton.setOnClickListener { reportViewModel.dispatch(ReportWithName) }
        binding.concealDisplayNameButton.setOnClickListener { reportViewModel.dispatch(ReportWithoutName) }
        reportViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
                .get(ReportViewModel::class.java)
        // Null emissions are skipped, so the view keeps its last rendered state.
        reportViewModel.personalInformationStateLiveData.observe(viewLifecycleOwner) { personalInformationState ->
            if (personalInformationState != null) renderView(personalInformationState) }
        // The flag is inverted: in progress (true) makes the buttons unclickable, and false makes
        // them clickable again.
        reportViewModel.submitInProgressStateLiveData.observe(viewLifecycleOwner) { submitInProgress ->
            if (submitInProgress != null) configureSubmitButton(!submitInProgress) }
    }

    /**
     * Setting isClickable to false makes both buttons ignore taps. The grey or blue background is
     * a color resource loaded as a drawable, and the guest button only changes its text color.
     */
    private fun configureSubmitButton(isEnabled: Boolean) {
        binding.submitAuthenticated.isClickable = isEnabled
        binding.asGuestButton.isClickable  = isEnabled
        if (!isEnabled) {
            binding.submitAuthenticated.background  = ContextCompat.getDrawable(requireActivity(), R.color.scf_bg_grey)
            binding.asGuestButton.setTextColor(ContextCompat.getColor(requireActivity(), R.color.scf_bg_grey))
        } else {
            binding.submitAuthenticated.background  = ContextCompat.getDrawable(requireActivity(), R.color.scf_blue_primary_dark)
            binding.asGuestButton.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
        }
    }

    /**
     * Runs after onStart on every resume, and makes both submit buttons clickable again.
     */
    override fun onResume() {
        super.onResume()
        configureSubmitButton(true)
    }

    override fun onStop() {
        super.onStop()

        // These listeners and observers are attached again in onStart.
        binding.signinButton.setOnClickListener(null)
        binding.signUpButton.setOnClickListener(null)
        binding.submitAuthenticated.setOnClickListener(null)
        binding.revealDisplayNameButton.setOnClickListener(null)
        binding.concealDisplayNameButton.setOnClickListener(null)
        reportViewModel.personalInformationStateLiveData.removeObservers(viewLifecycleOwner)
        reportViewModel.submitInProgressStateLiveData.removeObservers(viewLifecycleOwner)
    }

    /**
     * Redraws the whole step from one state object. The guest options are set first whether or not
     * a user is present, and everything else depends on the user and the disguiseReporter flag.
     */
    private fun renderView(personalInformationState: PersonalInformationState) {
        renderGuestSubmission(personalInformationState.permitGuestReporting)

        // A blank user name means no one is signed in. In that case only the no-user view with the
        // sign-in and sign-up buttons is shown.
        if (StringUtils.isBlank(personalInformationState.user)) {
            binding.authenticatedGroup.visibility = GONE
            binding.noUserState.visibility = VISIBLE
        } else {
            binding.authenticatedGroup.visibility = VISIBLE
            binding.noUserState.visibility = GONE
            binding.revealDisplayNameButton.text = getString(R.string.rpt_show_display_name)

            renderAnonSubmission(personalInformationState.permitAnonymousReporting)

            if (personalInformationState.disguiseReporter) {
                renderAsSelected(binding.concealDisplayNameButton)
                renderAsNotSelected(binding.revealDisplayNameButton)
            } else {
                renderAsNotSelected(binding.concealDisplayNameButton)
                renderAsSelected(binding.revealDisplayNameButton)
            }

            // With a single value, ObjectAnimator animates translationX from its current value.
            // The reveal button slides 12 px when the reporter is disguised and returns to 0
            // otherwise.
            val offsetStart =
                if (personalInformationState.disguiseReporter) 12f
                else 0f
            ObjectAnimator.ofFloat(binding.revealDisplayNameButton, "translationX",
                offsetStart).start()

            binding.submitAuthenticated.text =
                if (personalInformationState.disguiseReporter) getString(R.string.rpt_submit_without_display_name)
                else getString(R.string.rpt_submit_with_display_name, personalInformationState.user)

            // Point the bubble arrow at the selected button, keeping it at least ARROW_OFFSET dp from the edge
            if (personalInformationState.disguiseReporter) {
                // In the disguised case the arrow position is counted back from the right edge of
                // the bubble. Example: a 200 px button, 16 px for 8 dp and 128 px for ARROW_OFFSET
                // give max(100 + 16, 128) = 128, and a 600 px layout puts the arrow at 472. Before
                // layout the widths are 0, so the minimum applies.
                val desiredArrowPosition =
                    (binding.concealDisplayNameButton.width / 2) + displayService.getPixelsForDp(8)
                val actualArrowPosition = Math.max(desiredArrowPosition, displayService.getPixelsForDp(ARROW_OFFSET))
                binding.disclosureLayout
                    .findViewById<BubbleLayout>(R.id.disclosure_bubble_layout)
                    .arrowPosition = (binding.disclosureLayout.width - actualArrowPosition).toFloat()
                // Private request types get their own disclosure and notice strings. Both branches
                // fill the notice with the request name and the org name.
                if (personalInformationState.privateRequestTypeSelected) {
                    binding.disclosure.text = StyleUtil.fromHtml(getString(R.string.rpt_disclosure_without_identity_private))
                    binding.signedIn.text = StyleUtil.fromHtml(getString(R.string.rpt_private_request_notice_submit_step,
                            personalInformationState.requestName,
                            personalInformationState.orgName))
                } else {
                    binding.disclosure.text = StyleUtil.fromHtml(getString(R.string.rpt_disclosure_without_identity))
                    binding.signedIn.text = StyleUtil.fromHtml(getString(R.string.rpt_submit_as_self_summary,
                            personalInformationState.requestName,
                            personalInformationState.orgName))
                }
            } else {
                // In the named case the position is counted from the left edge. Example: a 200 px
                // button gives 100 - 16 = 84, which is raised to the 128 px minimum, so the arrow
                // sits at 128.
                val desiredArrowPosition =
                    (binding.revealDisplayNameButton.width / 2) - displayService.getPixelsForDp(8)
                val actualArrowPosition = Math.max(desiredArrowPosition, displayService.getPixelsForDp(ARROW_OFFSET))
                binding.disclosureLayout
                    .findViewById<BubbleLayout>(R.id.disclosure_bubble_layout)
                    .arrowPosition = actualArrowPosition.toFloat()
                if (personalInformationState.privateRequestTypeSelected) {
                    binding.disclosure.text = StyleUtil.fromHtml(getString(R.string.rpt_disclosure_with_identity_private,
                            personalInformationState.user))
                    // The same text is copied into disclosureWithIdentity, which
                    // renderAnonSubmission shows instead of the bubble when anonymous reporting is
                    // not permitted.
                    binding.disclosureWithIdentity.text = binding.disclosure.text
                    binding.signedIn.text = StyleUtil.fromHtml(getString(R.string.rpt_private_request_notice_submit_step,
                            personalInformationState.requestName,
                            personalInformationState.orgName))
                } else {
                    binding.disclosure.text = StyleUtil.fromHtml(getString(R.string.rpt_disclosure_with_identity,
                            personalInformationState.user))
                    binding.disclosureWithIdentity.text = binding.disclosure.text
                    binding.signedIn.text = StyleUtil.fromHtml(getString(R.string.rpt_submit_as_self_summary,
                            personalInformationState.requestName,
                            personalInformationState.orgName))
                }
            }
        }
    }

    /**
     * The guest button, its separator and its details share one flag, so they appear or vanish
     * together.
     */
    private fun renderGuestSubmission(permitGuestReporting: Boolean) {
        binding.asGuestButton.makeGoneUnless(permitGuestReporting)
        binding.orSeparator.makeGoneUnless(permitGuestReporting)
        binding.guestReportingDetails.makeGoneUnless(permitGuestReporting)
    }

    private fun renderAnonSubmission(permitAnonReporting: Boolean) {
        binding.disclosureBubbleLayout.makeGoneUnless(permitAnonReporting)
        binding.concealDisplayNameButton.makeGoneUnless(permitAnonReporting)
        binding.revealDisplayNameButton.makeGoneUnless(permitAnonReporting)
        // This view gets the negated flag, so it follows the opposite rule to the bubble and the
        // two name buttons.
        binding.disclosureWithIdentity.makeGoneUnless(!permitAnonReporting)
    }

    /**
     * mutate() gives this button its own drawable state. Without it the color filter could tint
     * other users of the same drawable resource. The filter is applied after assignment, which
     * works because it is the same object.
     */
    private fun renderAsSelected(button: Button) {
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.scf_blue_primary_dark))
        val drawable: Drawable = ContextCompat.getDrawable(requireContext(), R.drawable.heavy_stroke_bottom_background)!!.mutate()
        button.background = drawable
        drawable.setColorFilter(ContextCompat.getColor(requireContext(), R.color.scf_blue_primary_dark), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Clearing the background removes the underline that renderAsSelected adds.
     */
    private fun renderAsNotSelected(button: Button) {
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.scf_gray3))
        button.background =  null
    }

    companion object {
        /**
         * The arrow's minimum distance from the bubble edge, in dp, used by both arrow branches of
         * renderView.
         */
        const val ARROW_OFFSET = 64
        const val ARROW_WIDTH = 16
    }

    private fun submitAsGuest() {
        // Both the success and the failure listener are registered with this executor, so their
        // view and model work runs wherever it runs tasks.
        val executor = MainThreadExecutor()
        // The reCAPTCHA site key comes from string resources. The cast throws if the fragment is
        // no longer attached to an activity.
        SafetyNet.getClient(activity as Activity).verifyWithRecaptcha(getString(R.string.recaptcha_key))
                .addOnSuccessListener(executor) { response ->
                    response.tokenResult?.let {
                        // Only a non-empty token leads to SubmitFormAsGuest being dispatched. A
                        // null or empty token dispatches nothing.
                        if (it.isNotEmpty()) {
                            reportViewModel.dispatch(SubmitFormAsGuest(it))
                        }
                    }
                }
                .addOnFailureListener(executor) { e ->
                    if (e is ApiException) {
                        // For an ApiException the numeric status code is turned into its readable
                        // constant name for the log.
                        Log.d("reCAPTCHA", "Error: " + CommonStatusCodes.getStatusCodeString(e.statusCode))
                    } else {
                        Log.d("reCAPTCHA", "Error: " + e.message)
                    }
                    // After a failed check, the buttons are made clickable again so the guest can
                    // retry, unless the view is gone meanwhile, and an error is raised for display.
                    if (_binding != null) configureSubmitButton(true)
                    reportViewModel.dispatch(ErrorDetails(R.string.err_guest_authentication_failed))
                }
    }
}
