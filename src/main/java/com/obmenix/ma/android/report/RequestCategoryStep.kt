/*
 * A fragment for the report flow's category step, where the user searches for and picks a service
 * request type. onCreate injects dependencies, and onStart builds the list adapter, gets the
 * activity-scoped ReportViewModel, observes its category state and wires the debounced query field
 * and sign-in button to dispatch actions. onStop undoes those subscriptions and listeners, so
 * onStart can set them up again. Each state renders into one of three panels: community options, a
 * no-results view or the category list. The two non-list panels take their wording and link
 * targets from remote strings resolved asynchronously.
 */
package com.obmenix.ma.android.report

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmenix.base.objects.ServiceRequestType
import com.obmenix.base.repository.RemoteStringsRepo
import com.obmenix.base.util.debounceString
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.ErrorDetails
import com.obmenix.ma.android.actions.Report.CancelReport
import com.obmenix.ma.android.actions.Report.CategoryQuery
import com.obmenix.ma.android.actions.Report.HideKeyboard
import com.obmenix.ma.android.actions.Report.PromptLoginForCategories
import com.obmenix.ma.android.actions.Report.RequestTypeSelected
import com.obmenix.ma.android.adapters.ServiceRequestTypeAdapter
import com.obmenix.ma.android.dagger.report.ReportActivityModule
import com.obmenix.ma.android.databinding.FragmentRequestCategoryStepBinding
import com.obmenix.ma.android.util.launchBrowser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Implements the adapter's click listener, so a tapped row comes back through
 * onServiceRequestTypeItemClicked.
 */
class RequestCategoryStep : Fragment(), ServiceRequestTypeAdapter.OnItemClickListener {

    /**
     * Filled by inject in onCreate and read in onStart, so injection must run first.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var remoteStringsService: RemoteStringsRepo

    /**
     * Obtained with the activity as owner, so every fragment that asks the same activity for
     * ReportViewModel gets this instance.
     */
    lateinit var reportViewModel: ReportViewModel
    /**
     * Created anew in each onStart and cleared in onStop; it holds the query subscription and
     * every remote-strings subscription started by render.
     */
    private lateinit var disposables: CompositeDisposable
    private lateinit var serviceRequestTypeAdapter: ServiceRequestTypeAdapter
    /**
     * Also added to disposables, so onStop disposes it both directly and through clear().
     */
    private lateinit var queryObserver: Disposable

    /**
     * Set in onCreateView and nulled in onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentRequestCategoryStepBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the report activity component for the hosting activity, then the stepper
        // subcomponent, and injects the fields above.
        application().networkComponent
                .reportActivityComponent(ReportActivityModule(requireActivity()))
                .reportStepperComponent().inject(this)
    }

    /**
     * The cast throws unless the application context is a MyApplication.
     */
    fun application(): MyApplication = requireContext().applicationContext as MyApplication

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentRequestCategoryStepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not kept alive by the
        // fragment.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        disposables = CompositeDisposable()
        // Runs before observing state because render calls into serviceRequestTypeAdapter.
        setupRecyclerView()
        reportViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[ReportViewModel::class.java]
        // Tied to the view lifecycle, and null states are skipped rather than rendered.
        reportViewModel.requestCategoryStateLiveData.observe(viewLifecycleOwner) { state: RequestCategoryState? ->
            if (state != null) render(state)
        }
        // Each debounced text change becomes a CategoryQuery, and the view model answers with a
        // new state through the observer above.
        queryObserver = binding.categoryQuery.debounceString().subscribe { reportViewModel.dispatch(CategoryQuery(it)) }.also { disposables.add(it) }
        binding.categorySignin.setOnClickListener { reportViewModel.dispatch(PromptLoginForCategories) }
    }

    override fun onStop() {
        super.onStop()
        // Teardown mirrors onStart, so a restart does not add a second query subscription, click
        // listener or observer.
        queryObserver.dispose()
        disposables.clear()
        // The adapter is replaced by setupRecyclerView on the next onStart.
        serviceRequestTypeAdapter.dispose()
        binding.categorySignin.setOnClickListener(null)
        // Without this, each stop/start cycle would register one more observer and render every
        // state several times.
        reportViewModel.requestCategoryStateLiveData.removeObservers(viewLifecycleOwner)
    }

    private fun setupRecyclerView() {
        // Starts empty; render fills it once a state with categories arrives.
        serviceRequestTypeAdapter = ServiceRequestTypeAdapter(ArrayList(), this)

        binding.serviceRequestTypesList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.serviceRequestTypesList.setHasFixedSize(true)
        binding.serviceRequestTypesList.adapter = serviceRequestTypeAdapter
    }

    /**
     * Branches are checked in order, so onlyCommunity wins even when categories is empty or
     * non-empty.
     */
    private fun render(state: RequestCategoryState) = binding.run {
        when {
            // Sync searchQuery with TextView, except while the user types in it: a state that
            // arrives before the typed query would put the old query back.
            !categoryQuery.hasFocus() && categoryQuery.text.toString() != state.query -> categoryQuery.setText(state.query)
        }
        // Shown whenever the state reports a private request, in any of the three panels.
        privateRequestExplanation.isVisible = state.hasPrivateRequest()
        // Wording depends on remote strings
        when {
            state.onlyCommunity -> {
                otherRequestView.visibility = View.VISIBLE
                requestCategoryList.visibility = View.GONE
                noRequestView.visibility = View.GONE

                // Empties the list with no selected id, so stale rows are not kept behind the
                // community panel.
                serviceRequestTypeAdapter.setServiceRequestTypes(emptyMap(), null, false)
                withRemoteStrings { strings ->
                    otherRequestCardTwo.isVisible = strings.getSetting("ptn_2_visibility") == "visible"
                    otherRequestCardThree.isVisible = strings.getSetting("ptn_3_visibility") == "visible"
                    otherRequestTitle.text = strings.getValueOrResource("no_verified_service_providers")
                    otherRequestBody.text = strings.getValueOrResource("no_verified_service_providers_body")
                    ptn1Title.text = strings.getValueOrResource("ptn_1_title")
                    ptn1Body.text = strings.getValueOrResource("ptn_1_body")
                    ptn1Label1.text = strings.getValueOrResource("ptn_1_label1")
                    // Sends the first category through the same path as a list click, with
                    // detailsPresent as the confirmation flag.
                    ptn1Label1.setOnClickListener { onServiceRequestTypeItemClicked(state.categories[0], state.detailsPresent) }
                    ptn1Label2.text = strings.getValueOrResource("ptn_1_label2")
                    // Dispatches CancelReport to the view model.
                    ptn1Label2.setOnClickListener { reportViewModel.dispatch(CancelReport()) }
                    ptn2Title.text = strings.getValueOrResource("ptn_2_title")
                    ptn2Body.text = strings.getValueOrResource("ptn_2_body")
                    ptn2Label1.text = strings.getValueOrResource("ptn_2_label1")
                    ptn2Label1.setOnClickListener {
                        // A link opens only if the configured setting passes URLUtil.isValidUrl;
                        // otherwise the tap does nothing.
                        if (URLUtil.isValidUrl(strings.getSetting("ptn_2_url1"))) {
                            val intent = Intent().launchBrowser(
                                strings.getSetting("ptn_2_url1"), QUERY_UTM_SOURCE, this@RequestCategoryStep)
                            // A non-null result from launchBrowser is treated as a failed launch
                            // and reported with the no-activity message.
                            if (intent != null) reportViewModel.dispatch(ErrorDetails(getString(R.string.dlg_noactivity_msg)))
                        }
                    }
                    ptn2Label2.text = strings.getValueOrResource("ptn_2_label2")
                    ptn2Label2.setOnClickListener {
                        if (URLUtil.isValidUrl(strings.getSetting("ptn_2_url2"))) {
                            val intent = Intent().launchBrowser(
                                strings.getSetting("ptn_2_url2"), QUERY_UTM_SOURCE, this@RequestCategoryStep)
                            if (intent != null) reportViewModel.dispatch(ErrorDetails(getString(R.string.dlg_noactivity_msg)))
                        }
                    }
                    ptn3Title.text = strings.getValueOrResource("ptn_3_title")
                    ptn3Body.text = strings.getValueOrResource("ptn_3_body")
                    ptn3Label1.text = strings.getValueOrResource("ptn_3_label1")
                    ptn3Label1.setOnClickListener {
                        if (URLUtil.isValidUrl(strings.getSetting("ptn_3_url1"))) {
                            val intent = Intent().launchBrowser(
                                strings.getSetting("ptn_3_url1"), QUERY_UTM_SOURCE, this@RequestCategoryStep)
                            if (intent != null) reportViewModel.dispatch(ErrorDetails(getString(R.string.dlg_noactivity_msg)))
                        }
                    }
                    ptn3Label2.text = strings.getValueOrResource("ptn_3_label2")
                    ptn3Label2.setOnClickListener {
                        if (URLUtil.isValidUrl(strings.getSetting("ptn_3_url2"))) {
                            val intent = Intent().launchBrowser(
                                strings.getSetting("ptn_3_url2"), QUERY_UTM_SOURCE, this@RequestCategoryStep)
                            if (intent != null) reportViewModel.dispatch(ErrorDetails(getString(R.string.dlg_noactivity_msg)))
                        }
                    }
                }
            }
            // No results for the query
            state.categories.isEmpty() -> {
                noRequestView.visibility = View.VISIBLE
                otherRequestView.visibility = View.GONE
                requestCategoryList.visibility = View.GONE

                // The sign-in prompt in the no-results view is shown only to signed-out users.
                if (!state.userSignedIn) {
                    noRequestSignin.visibility = View.VISIBLE
                } else {
                    noRequestSignin.visibility = View.GONE
                }

                withRemoteStrings { strings ->
                    introduceUs.isVisible = strings.getSetting("no_request_visibility") == "visible"
                    noRequestTitle.text = strings.getValueOrResource("no_request_title")
                    noRequestBody.text = strings.getValueOrResource("no_request_body")
                    noRequestLabel1.text = strings.getValueOrResource("no_request_label1")
                    noRequestLabel1.setOnClickListener {
                        // These two links go straight to launchBrowser without the isValidUrl
                        // check used in the community panel.
                        val intent = Intent().launchBrowser(strings.getSetting("no_request_url1"), QUERY_UTM_SOURCE, this@RequestCategoryStep)
                        if (intent != null) reportViewModel.dispatch(ErrorDetails(getString(R.string.dlg_noactivity_msg)))
                    }
                    noRequestLabel2.text = strings.getValueOrResource("no_request_label2")
                    noRequestLabel2.setOnClickListener {
                        val intent = Intent().launchBrowser(strings.getSetting("no_request_url2"), QUERY_UTM_SOURCE, this@RequestCategoryStep)
                        if (intent != null) reportViewModel.dispatch(ErrorDetails(getString(R.string.dlg_noactivity_msg)))
                    }
                }
            }
            else -> {
                requestCategoryList.visibility = View.VISIBLE
                otherRequestView.visibility = View.GONE
                noRequestView.visibility = View.GONE
                // Marks the row whose id matches the current requestCategory, and passes
                // detailsPresent so later clicks know whether to confirm.
                serviceRequestTypeAdapter.setServiceRequestTypes(state.serviceRequestTypeMap, state.requestCategory?.id, state.detailsPresent)
                // Redraws the whole list, because setServiceRequestTypes can replace every entry.
                serviceRequestTypeAdapter.notifyDataSetChanged()
                // Scroll to selected position
                binding.serviceRequestTypesList.layoutManager
                        ?.scrollToPosition(serviceRequestTypeAdapter.getPosition(state.requestCategory))
            }
        }
    }

    /**
     * Each call adds a new subscription to disposables, so several can pile up across renders
     * until onStop clears them. The block runs on the main thread because it writes to views.
     */
    private fun withRemoteStrings(block: (RemoteStringsRepo.Resolver) -> Unit) {
        disposables.add(remoteStringsService.toResolver(context)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { block(it) })
    }

    /** Hides the keyboard and selects the clicked request type, asking for confirmation if required */
    override fun onServiceRequestTypeItemClicked(requestType: ServiceRequestType, confirmationRequired: Boolean) {
        // The keyboard is hidden before selection or before the dialog appears.
        reportViewModel.dispatch(HideKeyboard())
        // Both callers in this fragment pass state.detailsPresent here, so confirmation is asked
        // once report details exist.
        if (confirmationRequired) {
            requestConfirmDialog(requestType).show()
        } else {
            // Selects directly; with confirmation, the same action is dispatched from the dialog's
            // positive button.
            reportViewModel.dispatch(RequestTypeSelected(requestType))
        }
    }

    /** Confirmation dialog on category change */
    private fun requestConfirmDialog(requestType: ServiceRequestType): AlertDialog {
        // Built on the activity and returned unshown; the caller calls show().
        return AlertDialog.Builder(requireActivity()).apply {
            setMessage(getString(R.string.rpt_confirm_category_change))
            setTitle(getString(R.string.changing_categories_titles))
            // The empty handler just dismisses the dialog and keeps the current category.
            setNegativeButton(getString(R.string.rpt_cancel_btn)) { _, _ -> }
            setPositiveButton(getString(R.string.rpt_change)) { _, _ -> reportViewModel.dispatch(RequestTypeSelected(requestType))  }
        }.create()
    }

    companion object {
        /**
         * Query string passed with every browser launch in this fragment.
         */
        const val QUERY_UTM_SOURCE = "utm_source=android"
    }
}
