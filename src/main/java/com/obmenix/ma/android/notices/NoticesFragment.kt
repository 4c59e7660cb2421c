/*
 * Shows the signed-in user's notices as a list of rows, or sign-in and register buttons when there
 * is no token. While the fragment is resumed, every change to the shared preferences calls
 * showSession(). That method switches the visible panel and starts a load only when the token
 * differs from shownToken, so unrelated preference writes cost no request. The request runs on the
 * io scheduler and draws its result on the main thread. onPause stops listening and disposes the
 * load, and a row opens the issue detail when its notice has an issue id.
 */
package com.obmenix.ma.android.notices

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obmenix.base.api.SCFService
import com.obmenix.base.login.AuthManagerHelper
import com.obmenix.base.objects.Notice
import com.obmenix.base.util.makeGoneUnless
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.base.BaseFrag
import com.obmenix.ma.android.databinding.FragmentNoticesBinding
import com.obmenix.ma.android.databinding.RowNoticeBinding
import com.obmenix.ma.android.issues.newDetail.IssueDetailActivity
import com.obmenix.ma.android.profile.MeFrag
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** The Notices tab: the signed-in user's notices, newest first, or a sign-in prompt. */
class NoticesFragment : BaseFrag() {
    /**
     * The three injected fields are filled in onCreate and must not be read before it.
     */
    @Inject
    lateinit var authManager: AuthManagerHelper

    @Inject
    lateinit var scfService: SCFService

    @Inject
    lateinit var preferences: SharedPreferences

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window.
     */
    private var _binding: FragmentNoticesBinding? = null
    private val binding get() = _binding!!
    /**
     * Holds the running request so that a new load or onPause can dispose it.
     */
    private var load: Disposable? = null

    /** The token the list was loaded for; a sign-in or sign-out reloads it. */
    private var shownToken: String? = null

    // Signing in and out goes through the main screen, which handles the answer (menu, errors).
    private val host get() = activity as? MeFrag.OnFragmentInteractionListener

    // A field, because the preferences hold their listeners weakly. The session is kept there.
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> showSession() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as MyApplication).networkComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNoticesBinding.inflate(inflater, container, false)
        // host is null when the activity does not implement the listener, and then the taps do
        // nothing.
        binding.noticesLogin.buttonSignIn.setOnClickListener { host?.dispatchAuthButtonClicked() }
        binding.noticesLogin.buttonRegister.setOnClickListener { host?.startRegistration() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The listener fires for any key, not only the session. The token comparison in
        // showSession keeps those extra calls from reloading.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
        // onPause disposed any load in flight, so forgetting the token forces a fresh load on
        // every resume instead of trusting a list that may be stale or was never filled.
        shownToken = null
        showSession()
    }

    override fun onPause() {
        super.onPause()
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        load?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showSession() {
        val token = authManager.token
        // Exactly one of the two panels is visible, chosen only by whether a token exists.
        binding.noticesLogin.root.makeGoneUnless(token == null)
        binding.fragmentNoticesLoggedIn.root.makeGoneUnless(token != null)
        // A missing token loads nothing. An unchanged token means the list is already shown or
        // still loading.
        if (token == null || token == shownToken) return
        shownToken = token
        // Only one request runs at a time, so a late answer for an old token cannot overwrite the
        // new list.
        load?.dispose()
        // On error, the token is forgotten so the next preference change or resume tries again.
        // Nothing is shown, and the previous rows stay.
        load = scfService.notices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showNotices) { shownToken = null }
    }

    private fun showNotices(notices: List<Notice>) {
        val loggedIn = binding.fragmentNoticesLoggedIn
        val list = loggedIn.fragmentNoticesLoadedItems.noticesList
        // An empty result shows the empty panel; any notices show the list instead.
        loggedIn.fragmentNoticesEmpty.root.makeGoneUnless(notices.isEmpty())
        loggedIn.fragmentNoticesLoadedItems.root.makeGoneUnless(notices.isNotEmpty())
        // The rows are rebuilt from scratch on every result, so notices from an earlier load do
        // not pile up.
        list.removeAllViews()
        notices.forEach { notice ->
            val row = RowNoticeBinding.inflate(layoutInflater, list, true)
            row.noticeTitle.text = notice.title
            row.noticeBody.text = notice.body
            // A notice without an issue id gets no click listener, so its row is not clickable.
            notice.issueId?.let { id ->
                row.root.setOnClickListener { startActivity(IssueDetailActivity.newIntent(requireContext(), id)) }
            }
        }
    }
}
