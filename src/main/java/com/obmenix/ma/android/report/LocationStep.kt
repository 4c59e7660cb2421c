/*
 * Runs the location step of a report flow. It shows a map, an address search field with candidate
 * rows and a next button, and turns user input into actions dispatched to a ReportViewModel that
 * is shared across the activity. onStart wires the LiveData observers, a debounced search stream
 * and the click listeners. Each emitted pair of LocationState and UiState then goes through
 * render, which starts the map on the first location, moves the camera, rebuilds the candidate
 * rows and switches the visibility mode. Map callbacks send user-driven camera moves back as
 * CameraMoving and CameraChange, and onStop removes what onStart, render and onMapReady attached.
 */
package com.obmenix.ma.android.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding2.widget.RxTextView
import com.obmenix.base.analytics.EventTracker
import com.obmenix.base.location.Geo
import com.obmenix.base.location.SimpleLocation
import com.obmenix.base.map.MapHelper
import com.obmenix.base.map.MapOptionsFactory
import com.obmenix.base.map.OnMapAndViewReadyListener
import com.obmenix.base.providers.PlaceProvider
import com.obmenix.base.util.cameraAt
import com.obmenix.base.util.synchronize
import com.obmenix.base.util.throttle
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.MapReady
import com.obmenix.ma.android.actions.Report.CameraChange
import com.obmenix.ma.android.actions.Report.CameraMoving
import com.obmenix.ma.android.actions.Report.ChangeVisibilityMode
import com.obmenix.ma.android.actions.Report.ConfirmStep
import com.obmenix.ma.android.actions.Report.PlaceFetch
import com.obmenix.ma.android.actions.Report.PlaceSearch
import com.obmenix.ma.android.actions.Report.ToggleMapType
import com.obmenix.ma.android.actions.Report.UseCurrentLocation
import com.obmenix.ma.android.dagger.report.ReportActivityModule
import com.obmenix.ma.android.databinding.FragmentLocationStepBinding
import com.obmenix.ma.android.util.PermissionGuard
import com.obmenix.ma.android.util.PermissionUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LocationStep : Fragment(), OnMapAndViewReadyListener.Callback, OnCameraMoveStartedListener, OnCameraIdleListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter throws with a
     * NullPointerException outside that window.
     */
    private var _binding: FragmentLocationStepBinding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var mapHelper: MapHelper
    /**
     * Subscription to the debounced address-search stream, created in onStart and disposed in
     * onStop.
     */
    private var queryObserver: Disposable? = null
    /**
     * Throttled click subscription for the next button; render replaces it each time and onStop
     * disposes it.
     */
    private var buttonDisposable: Disposable? = null
    /**
     * Last LocationState given to render, read by reportAddress, searchPending, stepIsReady and
     * mapBounds between renders.
     */
    private lateinit var currentState: LocationState
    /**
     * State of the previous render, assigned only at the end of render; used for first-location
     * detection and by onCameraIdle to skip echoing the rendered location.
     */
    private lateinit var previousState: LocationState
    /**
     * Compared with previousUIState in render, so the visibility-mode views are only reset when
     * the UiState changes by equals.
     */
    private lateinit var currentUIState: UiState
    private lateinit var previousUIState: UiState
    private lateinit var reportViewModel: ReportViewModel

    @Inject
    lateinit var placeProvider: PlaceProvider

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Reason from the last onCameraMoveStarted, starting at 0; onCameraIdle uses it to ignore
     * stops that follow a developer animation such as those from renderMap.
     */
    private var moveCameraReason: Int = 0

    var map: GoogleMap? = null
    private val reportAddress: String?
        get() = currentState.reportAddress
    private val searchPending: Boolean
        get() = currentState.addressSearchPending

    /**
     * Gives each state a default, so the getters and the comparisons in render work before the
     * first LiveData emission.
     */
    init {
        currentState = LocationState()
        previousState = LocationState()
        currentUIState = UiState()
        previousUIState = UiState()
    }
    /**
     * Reads currentState at call time, so a click evaluates the latest rendered state rather than
     * the state captured when the listener was built.
     */
    private val stepIsReady: Boolean
        get() = !currentUIState.lowVisibility && currentState.stepState.isReady && currentState.location != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onStart reads viewModelFactory, mapHelper and the other
        // injected fields.
        application().networkComponent.reportActivityComponent(ReportActivityModule(requireActivity())).reportStepperComponent().inject(this)
    }

    fun application(): MyApplication {
        return requireContext().applicationContext as MyApplication
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentLocationStepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Scoped to the activity, so every fragment of that activity gets the same ViewModel
        // instance.
        reportViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[ReportViewModel::class.java]
        // Each emission is a pair; the first element is the location state and the second is the
        // UI state.
        reportViewModel.getLocationStateLiveData().observe(viewLifecycleOwner) { r ->
            r?.let { render(it.first, it.second) }
        }
        // The value is a busy count. Above zero shows the spinner and hides the cancel icon; zero
        // or below hides the spinner and restores the icon only if the field has text.
        reportViewModel.getBusyStateLiveData().observe(viewLifecycleOwner) {
            it?.let {
                if (it > 0) {
                    binding.locationProgressBar.visibility = View.VISIBLE
                    hideTextCancel()
                } else {
                    binding.locationProgressBar.visibility = View.GONE
                    if (binding.reportStepperAddress.text?.isNotEmpty() == true) showTextCancel()
                }
            }
        }

        // doOnNext runs before the debounce, so the cancel icon follows every keystroke. A search
        // starts 1000 ms after typing stops. It is skipped when the text equals the current
        // reportAddress or a search is pending. While the map is not ready, the state's location
        // supplies the bounds.
        queryObserver =
            RxTextView.textChanges(binding.reportStepperAddress)
                .doOnNext {
                    if (it.isBlank()) {
                        hideTextCancel()
                    } else {
                        showTextCancel()
                    }
                }
                .debounce(1000L, TimeUnit.MILLISECONDS)
                .map { it.toString() }
                .observeOn(AndroidSchedulers.mainThread())
                .filter { query -> query != reportAddress && searchPending.not() }
                .subscribe { query ->
                    mapBounds()?.let { reportViewModel.dispatch(PlaceSearch(query, it)) }
                }

        // Focusing the field enters low-visibility mode, and the action icon leaves it; render
        // applies the resulting UiState.
        binding.reportStepperAddress.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) reportViewModel.dispatch(ChangeVisibilityMode(true))
            }
        binding.reportStepperAddressAction.setOnClickListener {
            reportViewModel.dispatch(ChangeVisibilityMode(false))
        }
        binding.useMyLocationButton.setOnClickListener {
            useMyLocation()
        }
        // Only clears the text locally; the empty text still passes through the textChanges
        // pipeline set up above.
        binding.searchLocationCancel.setOnClickListener { resetLocationSearch() }
        binding.changeMapType.setOnClickListener {
            reportViewModel.dispatch(ToggleMapType)
        }
    }

    private fun hideTextCancel() {
        binding.searchLocationCancel.visibility = View.INVISIBLE
    }

    private fun showTextCancel() {
        binding.searchLocationCancel.visibility = View.VISIBLE
    }

    /**
     * Request code 1003 must match the check in onRequestPermissionsResult. The action is
     * dispatched only when permitted returns true; otherwise the result callback retries.
     */
    fun useMyLocation() {
        if (PermissionGuard.locationGuard(R.string.location_permissions_rationale, 1003, this)
                .permitted(binding.stepperMapBackground)
        ) {
            reportViewModel.dispatch(UseCurrentLocation())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (requestCode == 1003) {
            // On a verified grant this re-enters useMyLocation, which checks the guard again
            // before dispatching.
            if (PermissionUtil.verifyPermissions(grantResults, permissions, eventTracker)) {
                useMyLocation()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Removing the observers here keeps the next onStart from registering them a second time on
     * the same view lifecycle.
     */
    override fun onStop() {
        super.onStop()
        binding.locationNextButton.nextButton.setOnClickListener(null)
        map?.setOnCameraIdleListener(null)
        map?.setOnCameraMoveStartedListener(null)
        queryObserver?.dispose()
        buttonDisposable?.dispose()
        reportViewModel.getLocationStateLiveData().removeObservers(viewLifecycleOwner)
        reportViewModel.getBusyStateLiveData().removeObservers(viewLifecycleOwner)
    }

    /**
     * Uses the visible map region when a map exists, otherwise the state's search bounds. A null
     * result means no PlaceSearch is dispatched.
     */
    private fun mapBounds(): Geo.Bounds? {
        val map = map ?: return currentState.searchBounds()
        return Geo.bounds(map.projection.visibleRegion.latLngBounds)
    }

    private fun render(locationState: LocationState, uiState: UiState) {
        currentState = locationState
        previousUIState = currentUIState
        currentUIState = uiState

        // location!! throws if isFirstLocation returns true while the location is null.
        if (locationState.isFirstLocation(previousState.location)) {
            mapHelper.initMap(this, this, R.id.stepperMapBackground, getMapOptions(locationState.location!!.latLng, locationState.zoom))
        }

        // Report Attribution
        checkAttribution(locationState.attribution)

        // Next Button
        val nextButton = binding.locationNextButton.nextButton
        // If the step is ready at zoom 18 or above, the click confirms the step. At a lower zoom,
        // e.g. 15.5, it dispatches CameraChange to 18 instead, so the first tap zooms in and the
        // label switches from the zoom warning to confirm. The zoom is the one captured at this
        // render.
        renderNextButton(stepIsReady, nextButton, locationState.zoom) {
            if (stepIsReady) {
                if (locationState.zoom >= 18f) {
                    reportViewModel.dispatch(ConfirmStep(ReportState.Step.Location))
                } else {
                    locationState.location?.let { reportViewModel.dispatch(CameraChange(it, 18f)) }
                }
            }
        }

        // Camera and map type are only updated when a location is known.
        locationState.location?.latLng?.let { renderMap(locationState, it) }

        // maybe show row in view
        if (locationState.addressCandidate.isEmpty()) {
            binding.candidateAddresses.visibility = View.GONE
            map?.uiSettings?.setAllGesturesEnabled(true)
        } else {
            binding.candidateAddresses.visibility = View.VISIBLE
            map?.uiSettings?.setAllGesturesEnabled(false)
        }
        // Rows are rebuilt from scratch on every render. The !! on the suggestion id throws when a
        // tapped suggestion has no id.
        binding.candidateAddresses.removeAllViews()
        for (address in locationState.addressCandidate) {
            val row: View = LayoutInflater.from(context).inflate(R.layout.candidate_address_row, binding.candidateAddresses, false)
            val addressName = SimpleLocation.fromPlaceSuggestion(address).address
            row.setOnClickListener { reportViewModel.dispatch(PlaceFetch(address.id!!)) }
            val textView = row.findViewById<TextView>(R.id.addressName)
            textView.text = addressName
            binding.candidateAddresses.addView(row)
        }

        // enable toggle of map view modes
        if (currentUIState != previousUIState) { // has changed
            currentUIState.let {
                // Low visibility hides the location and map-type buttons, shows the progress
                // wrapper and swaps the action icon to a back arrow. Leaving this mode restores
                // the buttons and resets the search field.
                if (it.lowVisibility) {
                    binding.useMyLocationButton.visibility = View.GONE
                    binding.changeMapType.visibility = View.GONE
                    binding.locationProgressBarWrapper.visibility = View.VISIBLE
                    showSearchBack()
                } else if (it.lowVisibility == false) {
                    binding.useMyLocationButton.visibility = View.VISIBLE
                    binding.changeMapType.visibility = View.VISIBLE
                    binding.locationProgressBarWrapper.visibility = View.GONE
                    resetSearchField()
                }
            }
        }

        previousState = locationState
    }

    /**
     * The camera animates only when the state is stable and the camera is not already at the
     * target position and zoom. The duration is 1200 ms if the two-argument cameraAt reports true
     * for the target, otherwise 1 ms, which is effectively a jump. These animations start with
     * REASON_DEVELOPER_ANIMATION, so onCameraIdle does not dispatch them back.
     */
    private fun renderMap(locationState: LocationState, latLng: LatLng) {
        map?.let { map ->
            if (locationState.isStable) {
                if (!cameraAt(map, latLng, locationState.zoom)) {
                    var duration = 1
                    if (cameraAt(map, latLng)) duration = 1200
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, locationState.zoom), duration, null)
                }
            }
            // The type is changed only when it differs, so the toggle icon is not reset on every
            // render. The icon shows the mode a tap switches to.
            when (locationState.mapType) {
                LocationState.MapStyle.Satellite -> {
                    if (map.mapType != GoogleMap.MAP_TYPE_HYBRID) {
                        configureMap(map, GoogleMap.MAP_TYPE_HYBRID, R.drawable.ic_map_black_24dp)
                    }
                }

                LocationState.MapStyle.Default -> {
                    if (map.mapType != GoogleMap.MAP_TYPE_NORMAL) {
                        configureMap(map, GoogleMap.MAP_TYPE_NORMAL, R.drawable.ic_layers_black_24dp)
                    }
                }
            }
        }
    }

    /**
     * Sets an empty text via synchronize and drops focus, so a later tap on the field re-enters
     * low-visibility mode.
     */
    private fun resetSearchField() {
        showDefaultSearchIcon()
        binding.reportStepperAddress.synchronize("")
        binding.reportStepperAddress.clearFocus()
    }

    /**
     * Null or empty attribution leaves the view as it is; nothing here hides it again.
     */
    private fun checkAttribution(attribution: String?) {
        if (attribution.isNullOrEmpty()) return
        binding.reportAttribution.visibility = View.VISIBLE
        binding.reportAttribution.text = getString(R.string.powered_by, attribution)
    }

    private fun configureMap(
        map: GoogleMap,
        type: Int,
        @DrawableRes toggleImage: Int,
    ) {
        map.mapType = type
        binding.changeMapType.setImageDrawable(ContextCompat.getDrawable(requireActivity(), toggleImage))
    }

    private fun renderNextButton(
        isReady: Boolean,
        button: Button,
        zoom: Float,
        onClick: (View) -> Unit,
    ) {
        // The previous subscription is disposed first, so only the latest render's onClick stays
        // attached.
        buttonDisposable?.dispose()
        buttonDisposable = button.throttle { onClick(button) }
        if (isReady) {
            button.visibility = View.VISIBLE
            button.setBackgroundResource(R.drawable.report_stepper_next_button_bg)
            button.setTextColor(ContextCompat.getColor(requireActivity(), R.color.scf_next_step_text_ready))
        } else {
            // INVISIBLE rather than GONE keeps the button's layout space.
            button.visibility = View.INVISIBLE
        }
        // The label depends only on zoom: 17.9 shows the zoom warning, and 18 shows the confirm
        // text.
        button.text =
            if (zoom < 18f) {
                getString(R.string.report_stepper_zoom_warning)
            } else {
                getString(R.string.report_stepper_confirm_location)
            }
    }

    /**
     * With a null map, map is cleared and no listeners are registered. MapReady is dispatched only
     * after both listeners are set.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap
        googleMap?.also {
            googleMap.setOnCameraIdleListener(this)
            googleMap.setOnCameraMoveStartedListener(this)
            reportViewModel.dispatch(MapReady())
        }
    }

    /**
     * Idle events after a developer animation are ignored. Otherwise CameraChange is dispatched
     * when the target differs from the last rendered location, including when there was none.
     */
    override fun onCameraIdle() {
        if (moveCameraReason != OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
            map?.cameraPosition?.also {
                if (previousState.location?.latLng != it.target) {
                    reportViewModel.dispatch(CameraChange(Geo.Point(it.target.latitude, it.target.longitude), it.zoom))
                }
            }
        }
    }

    /**
     * The reason is stored before filtering, so onCameraIdle can tell developer animations from
     * user-driven moves.
     */
    override fun onCameraMoveStarted(reason: Int) {
        moveCameraReason = reason
        if (reason != OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) reportViewModel.dispatch(CameraMoving)
    }

    /**
     * Starts from MapOptionsFactory.getPreviousOptions for the given position and zoom, then turns
     * on scroll and zoom gestures and hides the zoom controls.
     */
    private fun getMapOptions(
        latLng: LatLng,
        zoom: Float,
    ): GoogleMapOptions {
        val options = MapOptionsFactory.getPreviousOptions(latLng, zoom)
        options.scrollGesturesEnabled(true)
        options.zoomGesturesEnabled(true)
        options.zoomControlsEnabled(false)
        return options
    }

    /**
     * The action icon shows a search glyph in normal mode and a back arrow in low-visibility mode.
     */
    private fun showDefaultSearchIcon() {
        binding.reportStepperAddressAction.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_search_action))
    }

    private fun showSearchBack() {
        binding.reportStepperAddressAction.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_arrow_back_black_24dp))
    }

    /**
     * Unlike resetSearchField, this keeps focus and the back icon, so low-visibility mode stays
     * on.
     */
    private fun resetLocationSearch() {
        hideTextCancel()
        binding.reportStepperAddress.synchronize("")
    }
}
