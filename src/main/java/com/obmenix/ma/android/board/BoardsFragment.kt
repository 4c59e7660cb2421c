package com.obmenix.ma.android.board

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obmenix.base.board.BoardStyleScheme
import com.obmenix.base.location.Place
import com.obmenix.base.providers.PlaceProvider
import com.obmenix.base.util.makeGoneUnless
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
import com.obmenix.ma.android.base.BaseFrag
import com.obmenix.ma.android.databinding.FragmentBoardBinding
import javax.inject.Inject

/** The Place tab: the current place's board, styled with the place's colours and image. */
class BoardsFragment : BaseFrag() {
    interface OnBoardsFragmentInteractionListener {
        fun setDefaultStyle()
        fun setPlaceStyle(boardStyleScheme: BoardStyleScheme)
        fun setCustomBackAction(action: Runnable)
        fun clearCustomBackAction()
        fun showActionBar()
        fun hideActionBar()
        fun setTitle(title: String)
        fun showIssuesList()
        fun disableSearchMenu()
        fun showSearchPlaceActivity()
    }

    @Inject
    lateinit var placeProvider: PlaceProvider

    @Inject
    lateinit var preferences: SharedPreferences

    private var _binding: FragmentBoardBinding? = null
    private val binding get() = _binding!!

    /** The board never takes the toolbar over, so the place search stays on. */
    val isPlaceSearchEnabled = true

    private val listener get() = activity as? OnBoardsFragmentInteractionListener

    // A field, because the preferences hold their listeners weakly. The place is kept there, so a
    // pick or a location fix while this tab shows redraws the board.
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> showPlace() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as MyApplication).networkComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBoardBinding.inflate(inflater, container, false)
        binding.mainView.brandingPickerLayout.root.setOnClickListener { listener?.showSearchPlaceActivity() }
        return binding.root
    }

    // onResume, not onStart: the host resets the status bar in its own onResume, which runs after
    // a fragment's onStart and before its onResume, and the place's tint must come after that.
    override fun onResume() {
        super.onResume()
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
        showPlace()
    }

    override fun onPause() {
        super.onPause()
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showPlace() {
        val place = placeProvider.place
        val view = binding.mainView
        // Place() (id 0) is no place yet: only the picker prompt shows.
        val chosen = place.id != 0
        val mapped = chosen && place.placeLatLng != null
        val style = styleOf(place)
        view.brandingPickerLayout.root.makeGoneUnless(!chosen)
        view.placeEmptyState.root.makeGoneUnless(chosen && !mapped)
        view.bulletinBoard.root.makeGoneUnless(mapped)
        view.boardEmptyBrandingState.root.makeGoneUnless(mapped && style == null)
        view.boardsPlaceAttribution.makeGoneUnless(mapped)
        view.bulletinBoard.boardPlaceName.text = place.getName(getString(R.string.nearby))
        view.boardsPlaceAttribution.text = place.attribution
        if (mapped && style != null) listener?.setPlaceStyle(style) else listener?.setDefaultStyle()
    }

    /** The place's board colours ("#RRGGBB"); null when the place has no board style. */
    private fun styleOf(place: Place): BoardStyleScheme? {
        val background = place.backgroundColor?.takeIf { it.isNotBlank() }?.let { Color.parseColor(it) } ?: return null
        fun colour(hex: String?) = hex?.takeIf { it.isNotBlank() }?.let { Color.parseColor(it) } ?: background
        return BoardStyleScheme(background, colour(place.buttonColor), colour(place.foregroundColor), place.backgroundImageUrl)
    }
}
