package com.obmenix.ma.android.issues

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obmenix.base.actions.feed.RefreshIssues
import com.obmenix.base.issues.FeedEvent
import com.obmenix.base.issues.FeedFrag
import com.obmenix.base.issues.FeedViewModel
import com.obmenix.base.login.AuthManagerHelper
import com.obmenix.base.login.LoginActivity
import com.obmenix.base.providers.PlaceProvider
import com.obmenix.base.util.makeGoneUnless
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.UIAction
import com.obmenix.ma.android.databinding.FragmentIssuesBinding
import com.obmenix.ma.android.issues.newDetail.IssueDetailActivity
import com.obmenix.ma.android.util.VU
import javax.inject.Inject

/**
 * The Issues tab: the current place's feed (FeedFrag, a child sharing this fragment's
 * FeedViewModel), or the empty state while no place is chosen. It carries out the feed's events.
 */
class IssuesFragment : Fragment() {
    interface OnFragmentInteractionListener {
        fun showSearchPlaceActivity()
        fun showReportTab()
        fun showProfileTab()
        fun startRegistration()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var placeProvider: PlaceProvider

    @Inject
    lateinit var authManager: AuthManagerHelper

    @Inject
    lateinit var preferences: SharedPreferences

    private var _binding: FragmentIssuesBinding? = null
    private val binding get() = _binding!!

    private lateinit var feedViewModel: FeedViewModel

    /** The place and session the list was loaded for; a change (a pick, a sign-in) reloads it. */
    private var shownKey: Pair<Int, String?>? = null

    // A field, because the preferences hold their listeners weakly. A pick or a sign-in while this
    // tab shows lands in the preferences, so any change there is checked.
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> showPlace() }

    private val listener get() = activity as? OnFragmentInteractionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as MyApplication).networkComponent.inject(this)
        feedViewModel = ViewModelProvider(this, viewModelFactory)[FeedViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentIssuesBinding.inflate(inflater, container, false)
        // Nothing fills the tabs, the pager or the notice row: the feed is the one list here.
        binding.tabLayout.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        binding.rowNotice.root.visibility = View.GONE
        binding.placeEmptyState.let {
            it.emptyStateCity.setOnClickListener { listener?.showSearchPlaceActivity() }
            it.emptyStateReport.setOnClickListener { listener?.showReportTab() }
            it.emptyStateLogin.setOnClickListener { listener?.showProfileTab() }
            it.emptyStateSignUp.setOnClickListener { listener?.startRegistration() }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        feedViewModel.uiEvents.observe(viewLifecycleOwner) { handle(it) }
        // The spinner covers only the first load; later loads show in the pull-to-refresh spinner.
        feedViewModel.issueListLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.makeGoneUnless(it.isLoading && it.issueList.isEmpty())
        }
    }

    override fun onStart() {
        super.onStart()
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
        showPlace()
    }

    override fun onStop() {
        super.onStop()
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showPlace() {
        val place = placeProvider.place
        // Place() (id 0) is no place: the list is asked for by the place's id.
        val chosen = place.id != 0
        binding.placeEmptyState.root.makeGoneUnless(!chosen)
        binding.issueFragment.makeGoneUnless(chosen)
        val key = place.id to authManager.token
        if (!chosen || key == shownKey) return
        shownKey = key
        if (childFragmentManager.findFragmentById(R.id.issue_fragment) == null) {
            childFragmentManager.beginTransaction().add(R.id.issue_fragment, FeedFrag.newInstance()).commit()
        }
        feedViewModel.dispatch(RefreshIssues)
    }

    private fun handle(event: UIAction) {
        val context = requireContext()
        when (event) {
            FeedEvent.SignIn -> startActivity(Intent(context, LoginActivity::class.java))
            is FeedEvent.OpenIssue -> startActivity(IssueDetailActivity.newIntent(context, event.issue, event.showComments))
            is FeedEvent.OpenCrm -> with(VU) {
                requireActivity().openWebView(getString(R.string.issue_id_format, event.issueId ?: ""), event.url)
            }
            is FeedEvent.Share -> {
                val text = listOfNotNull(event.issue.summary, event.issue.htmlUrl).joinToString("\n")
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, event.issue.summary)
                    .putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(send, getString(R.string.share)))
            }
        }
    }
}
