package com.obmenix.ma.android

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obmenix.base.actions.Action
import com.obmenix.base.actions.feed.LabelNameChanged
import com.obmenix.base.api.OAuthService
import com.obmenix.base.api.SCFService
import com.obmenix.base.auth.AuthMachine
import com.obmenix.base.login.AuthManagerHelper
import com.obmenix.base.providers.PlaceProvider
import com.obmenix.base.util.LiveEvent
import com.obmenix.base.util.machine.LabelMachine
import com.obmenix.ma.android.actions.AuthButtonClicked
import com.obmenix.ma.android.actions.PromptLogin
import com.obmenix.ma.android.actions.SnackBarEvent
import com.obmenix.ma.android.actions.UIAction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ObmenixViewModel @Inject constructor(
    private val context: Context,
    private val placeProvider: PlaceProvider,
    private val authManager: AuthManagerHelper,
    private val scfService: SCFService,
    private val oAuthService: OAuthService,
) : ViewModel() {
    private val events = LiveEvent<UIAction>()
    val uiEvents: LiveData<UIAction> = events

    // A place stored before this start names the title at once, as a pick would.
    private var state = ObmenixMachine.ObmenixActivityState(LabelMachine.LabelState(
        placeName = placeProvider.place.takeIf { it.id != 0 }?.getName(context.getString(R.string.nearby))))
    private val label = MutableLiveData(LabelMachine.label(state.label))
    val labelLiveData: LiveData<LabelMachine.Label> = label

    private val disposables = CompositeDisposable()
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val locationListener = LocationListener { placeAt(it) }
    private var following = false

    fun dispatch(action: Action) {
        when (action) {
            is LabelMachine.Actions -> reduce(action)
            is LabelNameChanged -> {
                // The screen names a place only after one was chosen by hand, which ends following the device.
                stopLocationUpdates()
                reduce(action)
            }
            PlaceSearchClicked -> events.value = LaunchPlacePicker
            StartLocationUpdates -> startLocationUpdates()
            AuthButtonClicked -> if (authManager.isAuthenticated) logout() else events.value = PromptLogin
        }
    }

    private fun reduce(action: Action) {
        state = ObmenixMachine.reduce(state, action)
        label.value = LabelMachine.label(state.label)
    }

    /** The screen checked the permission; whichever provider answers first moves the place. */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        following = true
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).filter { it in locationManager.allProviders }
        providers.firstNotNullOfOrNull { locationManager.getLastKnownLocation(it) }?.let { placeAt(it) }
        providers.forEach {
            locationManager.requestLocationUpdates(it, 0L, MIN_DISTANCE_M, locationListener, Looper.getMainLooper())
        }
    }

    private fun stopLocationUpdates() {
        following = false
        locationManager.removeUpdates(locationListener)
    }

    private fun placeAt(location: Location) {
        disposables.add(scfService.placeFor(location.latitude, location.longitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ place ->
                // An answer arriving after a place was picked by hand must not replace it.
                if (following) {
                    placeProvider.place = place
                    reduce(LabelNameChanged(place.getName(context.getString(R.string.nearby))))
                }
            }, { events.value = SnackBarEvent(SnackBarEvent.Length.Long, null, R.string.err_network) }))
    }

    private fun logout() {
        // Screens showing the user follow the session in the preferences, so only the notice is left.
        disposables.add(AuthMachine.logoutObservable(scfService, oAuthService, authManager).subscribe({}, {}, {
            events.value = SnackBarEvent(SnackBarEvent.Length.Short, null, R.string.logout_notice)
        }))
    }

    override fun onCleared() {
        stopLocationUpdates()
        disposables.clear()
    }

    private companion object {
        /** Moves shorter than this cannot change the place, so they are not reported. */
        const val MIN_DISTANCE_M = 50f
    }
}
