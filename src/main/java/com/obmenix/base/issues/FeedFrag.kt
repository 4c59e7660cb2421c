/*
 * Shows the issue feed with pull-to-refresh and endless scrolling, using a FeedViewModel shared
 * through the parent fragment. onCreate injects dependencies, onCreateView inflates the binding,
 * onStart obtains the view model and starts observing the issue list and busy state, and onStop
 * removes those observers and the refresh listener. The adapter is built on the first render and
 * dropped together with the view. Reaching the end of the list calls onLoadMore, which dispatches
 * ShowMoreIssues. A list state that is not loading is submitted to the adapter, and the scroll
 * listener's loading flag is then reset.
 */
package com.obmenix.base.issues

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obmenix.base.R
import com.obmenix.base.actions.feed.RefreshIssues
import com.obmenix.base.actions.feed.ShowMoreIssues
import com.obmenix.base.adapters.EndlessScrollListener
import com.obmenix.base.databinding.FragFeedBinding
import com.obmenix.base.issues.dagger.IssuesFragmentProviderComponent
import com.obmenix.base.objects.PageParams
import com.obmenix.base.objects.StatusColor
import com.obmenix.base.util.SnackbarUtil
import com.obmenix.base.util.StringRefResolver
import com.obmenix.base.views.DividerItemDecoration

import javax.inject.Inject

import kotlin.jvm.JvmStatic

class FeedFrag : Fragment(), EndlessScrollListener.OnLoadMoreListener {

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * window.
     */
    private var _binding: FragFeedBinding? = null

    private val binding get() = _binding!!

    private lateinit var feedViewModel: FeedViewModel

    private var _feedAdapter: FeedAdapter? = null

    /**
     * The first access after each onCreateView configures feedList, so it must happen after
     * feedViewModel is assigned. renderList, reached from onStart, satisfies both. onDestroyView
     * drops the adapter with its list, so a new view gets its own.
     */
    private val feedAdapter get() = _feedAdapter ?: FeedAdapter(
            onLoadMoreListener = this, statusColor = statusColor,
            feedViewModel, resolver
        ).apply {
            // Setting the adapter on feedList runs onAttachedToRecyclerView, which creates the
            // scroll listener that setLoaded relies on.
            binding.feedList.let {
                it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                it.addItemDecoration(
                    DividerItemDecoration(
                        context, R.drawable.list_space_divider,
                        false,
                        false,
                    )
                )
                it.adapter = this
            }
        }.also { _feedAdapter = it }

    /**
     * These four fields are filled by inject in onCreate, so nothing may use them before that.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var resolver: StringRefResolver

    @Inject
    lateinit var snackbarUtil: SnackbarUtil

    @Inject
    lateinit var statusColor: StatusColor

    companion object {

        @JvmStatic
        fun newInstance(): FeedFrag {
            // The argument bundle carries a default PageParams under the "page_params" key.
            val pageParams = PageParams()
            val args = Bundle()
            args.putParcelable("page_params", pageParams)
            val fragment = FeedFrag()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException unless the application implements
        // IssuesFragmentProviderComponent. The component is built for the hosting activity.
        requireActivity().applicationContext.let {
            (it as IssuesFragmentProviderComponent).provideFeedFragComponent(requireActivity())
        }.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _feedAdapter = null
    }

    override fun onStart() {
        super.onStart()

        // Scoping to the parent fragment lets fragments under the same parent share one view
        // model. requireParentFragment throws if this fragment is not nested.
        feedViewModel = ViewModelProvider(requireParentFragment(), viewModelFactory)[FeedViewModel::class.java]
        feedViewModel.issueListLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                renderList(it)
            }
        }

        feedViewModel.busyStateLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // Only a busy value of 0 stops the refresh spinner. Any other value leaves it as
                // it is.
                if (it == 0)
                    binding.myListSwipeRefresh.isRefreshing = false
            }
        }

        binding.myListSwipeRefresh.setOnRefreshListener {
            feedViewModel.dispatch(RefreshIssues)
        }
    }

    override fun onStop() {
        super.onStop()
        // Without this, a swipe while stopped could still dispatch RefreshIssues.
        binding.myListSwipeRefresh.setOnRefreshListener(null)
        // onStart observes again, so the observers of this started period go.
        feedViewModel.issueListLiveData.removeObservers(viewLifecycleOwner)
        feedViewModel.busyStateLiveData.removeObservers(viewLifecycleOwner)
    }

    private fun renderList(state: IssueListMachine.IssueListState) {
        // While the state is loading, nothing is submitted and the scroll listener's flag is not
        // reset.
        if (state.isLoading.not()) {
            feedAdapter.submitList(state.issueList)
            // Reading feedAdapter first builds and attaches the adapter, so the !! inside
            // setLoaded does not throw here.
            feedAdapter.setLoaded()
        }
    }

    /**
     * Reached through the scroll listener, because the adapter receives this fragment as its
     * onLoadMoreListener.
     */
    override fun onLoadMore() {
        feedViewModel.dispatch(ShowMoreIssues)
    }
}
