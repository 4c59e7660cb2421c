/*
 * Shows the signed-in user's name, email, avatar and current membership, or a sign-in panel when
 * no one is authenticated. showUser() reads only authManager. It runs on resume and on every
 * shared preference change while the fragment is resumed. On resume, the fragment also asks the
 * server for the current user and passes the answer to authManager.updateUser. Sign-in, register
 * and membership-picker taps go to the hosting activity through OnFragmentInteractionListener.
 */
package com.obmenix.ma.android.profile

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obmenix.base.api.SCFService
import com.obmenix.base.login.AuthManagerHelper
import com.obmenix.base.objects.PageParams
import com.obmenix.base.util.makeGoneUnless
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
import com.obmenix.ma.android.base.BaseFrag
import com.obmenix.ma.android.databinding.FragMeBinding
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** The Profile tab: the signed-in user and their current membership, or a sign-in prompt. */
class MeFrag : BaseFrag() {
    /**
     * Implemented by the hosting activity. When the activity does not implement it, listener is
     * null and the taps are ignored.
     */
    interface OnFragmentInteractionListener {
        fun dispatchAuthButtonClicked()
        fun startRegistration()
        fun launchMembershipPicker()
    }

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
    private var _binding: FragMeBinding? = null
    private val binding get() = _binding!!
    /**
     * Holds the running server request so a newer one, or onPause, can dispose it.
     */
    private var refresh: Disposable? = null

    private val listener get() = activity as? OnFragmentInteractionListener

    // A field, because the preferences hold their listeners weakly. The session is kept there, so a
    // sign-in, a sign-out or a membership change redraws the page.
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> showUser() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as MyApplication).networkComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragMeBinding.inflate(inflater, container, false)
        // An optional "page_params" argument replaces the login title. Without it, the layout's
        // own text stays.
        val pageParams = arguments?.getParcelable<PageParams>("page_params")
        binding.profileView.let {
            pageParams?.title?.let { title -> it.loginTitle.text = title }
            it.buttonSignIn.setOnClickListener { listener?.dispatchAuthButtonClicked() }
            it.buttonRegister.setOnClickListener { listener?.startRegistration() }
        }
        binding.currentMembershipContainer.setOnClickListener { listener?.launchMembershipPicker() }
        // Nothing fills the stats pager.
        binding.meTabLayout.visibility = View.GONE
        binding.meStatsViewpager.visibility = View.GONE
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
        // Draws the stored user at once, before the server answer arrives.
        showUser()
        // The stored user may be stale (a sign-in elsewhere, a membership change on the server).
        if (authManager.isAuthenticated) {
            // Disposes a refresh left from an earlier resume so only one request runs.
            refresh?.dispose()
            // The answer is stored only if the user is still signed in when it arrives, so a
            // sign-out during the request is not undone. Errors are swallowed, and the stored user
            // stays as it was.
            refresh = scfService.currentUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (authManager.isAuthenticated) authManager.updateUser(it) }, {})
        }
    }

    override fun onPause() {
        super.onPause()
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        // After pause, no server answer reaches a fragment whose listener is gone.
        refresh?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showUser() {
        // A stored user counts as absent while isAuthenticated is false.
        val user = authManager.user.takeIf { authManager.isAuthenticated }
        // The sign-in panel shows only when there is no user. The early return leaves the name and
        // email views as they were last drawn.
        binding.profileView.root.makeGoneUnless(user == null)
        if (user == null) return
        binding.meNameText.text = user.name
        binding.meUserEmail.text = user.email
        // With no avatar URL, nothing is loaded and the image view keeps whatever it showed.
        if (!user.avatarUrl.isNullOrBlank()) Picasso.with(requireContext()).load(user.avatarUrl).into(binding.meIconUser)
        // The membership row hides when the user has no memberships. Otherwise it names the
        // current one, or shows the "none" string when there is none.
        binding.currentMembershipGroup.makeGoneUnless(user.memberships.isNotEmpty())
        binding.currentMembership.text = user.currentMembership?.name ?: getString(R.string.none)
    }
}
