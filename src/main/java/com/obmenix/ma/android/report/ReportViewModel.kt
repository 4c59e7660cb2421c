/*
 * Holds the report as one ReportState in a single LiveData and changes it only on the main thread,
 * through dispatch, which maps each Action to a state copy, a server call or a one-shot
 * ReportEvent for ReportActivity. Each step watches its own slice, which emits only when its
 * projection differs, so unrelated updates don't re-render it. Server work goes through call,
 * which counts requests in busy and delivers results on the main thread, where callbacks read
 * current again rather than the state captured at dispatch. Photos are uploaded as they are added,
 * and their EXIF location may offer to move the report.
 */
package com.obmenix.ma.android.report

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.media.ExifInterface
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.obmenix.base.actions.Action
import com.obmenix.base.actions.feed.ShowIssueDetail
import com.obmenix.base.api.ApiError
import com.obmenix.base.api.IssueSubmission
import com.obmenix.base.api.SCFService
import com.obmenix.base.api.apiError
import com.obmenix.base.constants.BaseLocationConstants
import com.obmenix.base.location.Geo
import com.obmenix.base.location.GeoAddress
import com.obmenix.base.location.SimpleLocation
import com.obmenix.base.login.AuthManagerHelper
import com.obmenix.base.objects.Attachment
import com.obmenix.base.objects.Issue
import com.obmenix.base.objects.PlaceSuggestion
import com.obmenix.base.providers.PlaceProvider
import com.obmenix.base.util.LiveEvent
import com.obmenix.base.util.getToFriendlyString
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.AddressHint
import com.obmenix.ma.android.actions.AuthButtonClicked
import com.obmenix.ma.android.actions.ErrorDetails
import com.obmenix.ma.android.actions.Report
import com.obmenix.ma.android.actions.Report.SubmitLocation
import com.obmenix.ma.android.actions.Report.SubmitLocation.LocationSource
import com.obmenix.ma.android.actions.RetryImages
import com.obmenix.ma.android.actions.UIAction
import com.obmenix.ma.android.issues.newDetail.ImageMachine
import com.obmenix.ma.android.issues.newDetail.ImageUploader
import com.obmenix.ma.android.report.ReportState.Step
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/** What ReportActivity carries out for the report flow. */
sealed class ReportEvent : UIAction {
    /**
     * register true opens registration; both sign-in prompts in dispatch send false, and
     * PromptRegister sends true.
     */
    class OpenLogin(val register: Boolean) : ReportEvent()
    class OpenIssue(val issue: Issue) : ReportEvent()
    object HideKeyboard : ReportEvent()
    class ShowError(val error: ErrorDetails) : ReportEvent()
    /**
     * RESULT_CANCELED comes from CancelReport, and RESULT_OK only after a successful submit.
     */
    class Finish(val resultCode: Int) : ReportEvent()
    /**
     * Sent after a far photo's location was geocoded; the same synopsis is also kept in
     * state.photo.
     */
    class ShowPhotoLocation(val synopsis: SynopsisState) : ReportEvent()

    /** Shows the precision sheet; null dismisses it. */
    class PrecisionWarning(val synopsis: SynopsisState?) : ReportEvent()
}

/** The report being written, shared by ReportActivity and its steps. */
class ReportViewModel @Inject constructor(
    private val service: SCFService,
    private val auth: AuthManagerHelper,
    private val uploader: ImageUploader,
    private val context: Context,
    placeProvider: PlaceProvider,
) : ViewModel() {
    /**
     * Holds every subscription made by call, upload and deviceLocation, so onCleared can stop them
     * all and no callback writes state after the ViewModel is gone.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts non-null and is only ever set to a state, which current's !! relies on.
     */
    private val state = MutableLiveData(initial(placeProvider))
    /**
     * Raised in call and lowered in doFinally, which also runs on disposal, so it returns to zero
     * after success, error or clearing.
     */
    private val busy = MutableLiveData(0)
    /**
     * Navigation, errors and sheets go here, not into ReportState, so a re-render of the state
     * does not repeat them.
     */
    private val events = LiveEvent<UIAction>()
    val uiEvents: LiveData<UIAction> = events

    val stepLiveData = slice { it.step }
    /**
     * Location and ui travel as a pair, so the map re-renders when the visibility mode changes as
     * well as when the location does.
     */
    private val locationLiveData = slice { it.location to it.ui }
    /**
     * categoryView builds a fresh copy on every state change, but the slice passes it on only when
     * that copy is not equal to the previous one.
     */
    val requestCategoryStateLiveData = slice { it.categoryView() }
    val detailsStepLiveData = slice { it.category to it.details }
    val duplicateIssueStateLiveData = slice { it.duplicates }
    val imageStateLiveData = slice { it.images }
    val personalInformationStateLiveData = slice { it.personalView() }

    /** Not filtered for changes: any later state turns the submit buttons back on that a refused tap left off. */
    val submitInProgressStateLiveData: LiveData<Boolean> = Transformations.map(state) { it.submitting }

    fun getLocationStateLiveData(): LiveData<Pair<LocationState, UiState>> = locationLiveData

    /** How many requests are in flight. */
    fun getBusyStateLiveData(): LiveData<Int> = busy

    /**
     * setValue is synchronous, so a read after a set in the same dispatch already sees that set.
     */
    private val current get() = state.value!!

    /**
     * setValue must run on the main thread; every caller is reached from dispatch or from a
     * callback observed on the main thread.
     */
    private fun set(s: ReportState) {
        state.value = s
    }

    /**
     * Reads current, not a captured state, so it composes with sets made just before it.
     */
    private fun setLocation(f: LocationState.() -> LocationState) = set(current.copy(location = current.location.f()))

    /**
     * distinctUntilChanged compares with equals, which for these data classes and pairs means
     * field by field.
     */
    private fun <T> slice(f: (ReportState) -> T): LiveData<T> = Transformations.distinctUntilChanged(Transformations.map(state) { f(it) })

    /**
     * Actions run in order, each seeing the state the one before left.
     */
    fun dispatchAll(vararg actions: Action) = actions.forEach { dispatch(it) }

    fun dispatch(action: Action) {
        // The state on entry; branches that act after a call or after an earlier set read current
        // instead.
        val s = current
        when (action) {
            is Report.CameraChange -> {
                // Ends a camera gesture: isStable goes back to true, so the state may steer the
                // camera again.
                setLocation { copy(location = action.point, zoom = action.zoom, isStable = true) }
                // Compared with the point on entry, so a camera that settles where it already
                // stood starts no reverse geocode.
                if (action.point != s.location.location) lookUpAddress(action.point)
            }
            // Only isStable changes, so the location slice emits once as the gesture starts.
            Report.CameraMoving -> setLocation { copy(isStable = false) }
            is Report.ChangeVisibilityMode -> set(s.copy(ui = UiState(action.lowVisibility), location =
                if (action.lowVisibility) s.location else s.location.copy(addressCandidate = emptyList())))
            is Report.PlaceSearch -> search(action.query, action.bounds)
            is Report.PlaceFetch -> call(service.fetchPlace(action.id)) { p ->
                dispatch(SubmitLocation(Geo.Point(p.lat ?: 0.0, p.lng ?: 0.0), LocationSource.Search, current.location.zoom,
                    SimpleLocation.fromPlaceSuggestion(p).address, null, null, 0, true, emptyList(), AddressHint.Address, p.id))
                set(current.copy(ui = UiState(false)))
            }
            Report.ToggleMapType -> setLocation {
                copy(mapType = if (mapType == LocationState.MapStyle.Default) LocationState.MapStyle.Satellite else LocationState.MapStyle.Default)
            }
            is Report.UseCurrentLocation -> call(deviceLocation(), { events.value = ReportEvent.ShowError(ErrorDetails(R.string.rpt_location_unavailable)) }) {
                // A device fix takes the same path as a chosen place, with zoom 18 and
                // AddressHint.Location so submitLocation looks up its address; accuracy is cut to
                // whole metres.
                dispatch(SubmitLocation(Geo.Point(it.latitude, it.longitude), LocationSource.Device, 18f, null, null, null,
                    it.accuracy.toInt(), true, emptyList(), AddressHint.Location, null))
            }
            is SubmitLocation -> submitLocation(action)
            is Report.LocationPrecisionWarning -> {
                // Showing stores the tapped point as the photo's precisePoint; hiding clears it,
                // so confirm will not offer the sheet again. With no photo, photo stays null.
                val photo = s.photo?.copy(precisePoint = if (action.show) action.point else null)
                set(s.copy(photo = photo))
                // Null dismisses the sheet, both when hiding and when there is no photo.
                events.value = ReportEvent.PrecisionWarning(photo?.takeIf { action.show })
            }
            is Report.ConfirmStep -> confirm(action.step)
            is Report.CategoryQuery -> set(s.copy(category = s.category.copy(query = action.query)))
            Report.PromptLoginForCategories, AuthButtonClicked -> events.value = ReportEvent.OpenLogin(false)
            is Report.PromptRegister -> events.value = ReportEvent.OpenLogin(true)
            is Report.HideKeyboard -> events.value = ReportEvent.HideKeyboard
            is Report.CancelReport -> events.value = ReportEvent.Finish(Activity.RESULT_CANCELED)
            is Report.RequestTypeSelected -> call(service.requestType(action.requestType.id)) { c ->
                val now = current
                // Picking the same category again keeps its answers.
                val details = if (now.category.requestCategory?.id == c.id) now.details else DetailsState.of(c)
                set(now.copy(category = now.category.copy(requestCategory = c), details = details, step = Step.Details))
            }
            is Report.UpdateField -> s.category.requestCategory?.let { set(s.copy(details = s.details.update(it, action.name, action.value))) }
            is Report.AddImages -> addImages(action.filenames)
            is Report.ImageSelected -> set(s.copy(images = ImageMachine.select(s.images, action.index)))
            is Report.ClearMedia -> set(s.copy(images = ImageMachine.clear(s.images, action.index)))
            // Failed filenames are collected before ImageMachine.retry changes their status, then
            // each is uploaded again.
            RetryImages -> {
                val failed = s.images.attachments.filter { it.status == Attachment.Status.ERROR }.mapNotNull { it.filename }
                set(s.copy(images = ImageMachine.retry(s.images)))
                failed.forEach(::upload)
            }
            is Report.MoveForward -> {
                set(s.copy(step = Step.Duplicates))
                // Runs after the step is set and reads category and location from the latest
                // state.
                loadDuplicates()
            }
            is Report.VoteIssue -> vote(action.issue, true)
            is Report.UnVoteIssue -> vote(action.issue, false)
            is ShowIssueDetail -> events.value = ReportEvent.OpenIssue(action.issue)
            Report.ReportWithName -> set(s.copy(disguiseReporter = false))
            // personalView still drops the disguise when the category forbids anonymous reports.
            Report.ReportWithoutName -> set(s.copy(disguiseReporter = true))
            // A signed-in submit carries no guest token.
            Report.SubmitForm -> submit(null)
            is Report.SubmitFormAsGuest -> submit(action.token)
            is ErrorDetails -> events.value = ReportEvent.ShowError(action)
            // Goes one step back in enum order and stays put at Location.
            Report.StepBack -> if (s.step.ordinal > 0) set(s.copy(step = Step.values()[s.step.ordinal - 1]))
            // Re-reads the user after a sign-in or sign-out; the category and personal views
            // follow through their slices.
            Report.SessionChanged -> set(s.copy(user = signedInUser()))
        }
    }

    /**
     * Only Location, Details and Duplicates are checked here; Category moves on
     * RequestTypeSelected and Images on MoveForward.
     */
    private fun confirm(step: Step) {
        val s = current
        when (step) {
            Step.Location -> {
                // Without a point the step stays where it is.
                val here = s.location.location ?: return
                val photo = s.photo
                val precise = photo?.precisePoint
                // A photo's point far from the report's is offered once more before going on.
                if (photo != null && precise != null && distance(precise, here) > NEAR_METRES) {
                    // The sheet gets the report's current address and point to compare with the
                    // photo's; the step stays until the user decides. With NEAR_METRES 50, a photo
                    // 120 m away is offered again, one 30 m away is not.
                    events.value = ReportEvent.PrecisionWarning(photo.copy(addressReport = s.location.reportAddress, latlngReport = here.latLng))
                    return
                }
                set(s.copy(step = Step.Category))
                // The step changes first so Category shows while the list loads; the typed query
                // is kept.
                call(service.requestTypes(here.lat, here.lng)) {
                    set(current.copy(category = current.category.copy(allCategories = it.categories, onlyCommunity = it.onlyCommunity)))
                }
            }
            Step.Details -> {
                // No category chosen: nothing to validate.
                val c = s.category.requestCategory ?: return
                // validated marks blank required answers and recomputes stepState, so with two
                // required questions and one blank the step stays on Details with that field
                // marked; a blocked category never advances.
                val details = s.details.validated(c)
                set(s.copy(details = details, step = if (details.stepState.isReady) Step.Images else Step.Details))
            }
            Step.Duplicates -> set(s.copy(step = Step.PersonalInformation))
            else -> Unit
        }
    }

    private fun search(query: String, bounds: Geo.Bounds) {
        // A blank query clears the suggestions and sends no request.
        if (query.isBlank()) return setLocation { copy(addressCandidate = emptyList()) }
        // Pending until done runs, on success or on error.
        setLocation { copy(addressSearchPending = true) }
        val done = { list: List<PlaceSuggestion> -> setLocation { copy(addressCandidate = list, addressSearchPending = false) } }
        // The bounds go as south-west then north-east corners; on failure the list is emptied
        // before the error shows.
        call(service.searchPlaces(query, bounds.southWest.lat, bounds.southWest.lng, bounds.northEast.lat, bounds.northEast.lng), {
            done(emptyList())
            showError(it)
        }, done)
    }

    /**
     * Takes the whole location from the action; attribution falls back to the previous one when
     * the action has none, and any pending search is marked done.
     */
    private fun submitLocation(a: SubmitLocation) {
        val s = current
        set(s.copy(
            location = s.location.copy(location = a.point, zoom = a.zoom, reportAddress = a.address, attribution = a.attribution ?: s.location.attribution,
                isStable = a.isStable, addressCandidate = a.addressCandidate, addressSearchPending = false),
            // Once the report stands on the photo's point, there is nothing more precise to offer.
            photo = if (a.source == LocationSource.Image) s.photo?.copy(precisePoint = null) else s.photo,
        ))
        // Only a location hint asks for an address; searched places arrive with theirs.
        if (a.hint == AddressHint.Location) lookUpAddress(a.point)
    }

    /**
     * Errors are ignored and the shown address stays as it was.
     */
    private fun lookUpAddress(point: Geo.Point) = call(service.reverseGeocode(point.lat, point.lng), {}) { g ->
        // A later move wins over a late answer.
        if (current.location.location == point) setLocation { copy(reportAddress = g.formattedAddress ?: reportAddress) }
    }

    @SuppressLint("MissingPermission") // LocationStep asks for it first.
    private fun deviceLocation(): Single<Location> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = manager.getProviders(true)
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { return Single.just(it) }
        // The subscribeOn to the main thread sits nearest the source, so it decides where create
        // runs even though call adds the io scheduler.
        return Single.create<Location> { emitter ->
            // Every method is written out: before API 30 they have no default bodies.
            val listener = object : LocationListener {
                // The first fix completes the Single; the emitter ignores later ones.
                override fun onLocationChanged(location: Location) = emitter.onSuccess(location)
                override fun onProviderEnabled(provider: String) = Unit
                override fun onProviderDisabled(provider: String) = Unit
                @Deprecated("Still called before API 29") override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
            }
            // Zero interval and distance ask for fixes as soon as they come, delivered on the main
            // looper.
            manager.requestLocationUpdates(providers.first(), 0L, 0f, listener, Looper.getMainLooper())
            // Disposal, from the timeout or onCleared, removes the listener.
            emitter.setCancellable { manager.removeUpdates(listener) }
        }.subscribeOn(AndroidSchedulers.mainThread()).timeout(30, TimeUnit.SECONDS)
    }

    private fun addImages(files: List<String>) {
        files.forEach {
            // Each file is added against the latest state, so each add sees the one before; only a
            // file that changed the image state is uploaded.
            val before = current.images
            set(current.copy(images = ImageMachine.add(before, it)))
            if (current.images != before) upload(it)
        }
        // The first photo that knows where it was taken may move the report there.
        val point = files.firstNotNullOfOrNull(::photoPoint) ?: return
        val here = current.location.location
        // A photo within 50 metres of the report's point counts as the same place and asks
        // nothing.
        if (here != null && distance(point, here) <= NEAR_METRES) return
        // A failed reverse geocode becomes an empty GeoAddress, so the sheet still shows, labelled
        // with the coordinates instead.
        call(service.reverseGeocode(point.lat, point.lng).onErrorReturnItem(GeoAddress())) { g ->
            val s = current
            // Without a report point the sheet compares against the middle of the US.
            val synopsis = SynopsisState(g.formattedAddress ?: point.latLng.getToFriendlyString(), point.latLng, g, s.location.reportAddress,
                s.location.location?.latLng ?: BaseLocationConstants.US_CENTER_LATLNG, point)
            set(s.copy(photo = synopsis))
            events.value = ReportEvent.ShowPhotoLocation(synopsis)
        }
    }

    /**
     * A photo without GPS tags, or one whose EXIF can't be read, yields null.
     */
    private fun photoPoint(file: String): Geo.Point? = runCatching {
        val latLng = FloatArray(2)
        if (ExifInterface(file).getLatLong(latLng)) Geo.Point(latLng[0].toDouble(), latLng[1].toDouble()) else null
    }.getOrNull()

    /**
     * Each emission is merged into the latest image state on the main thread; uploads bypass call
     * and so are not counted in busy.
     */
    private fun upload(filename: String) {
        disposables.add(uploader.upload(filename).observeOn(AndroidSchedulers.mainThread())
            .subscribe { set(current.copy(images = ImageMachine.update(current.images, it))) })
    }

    /**
     * Needs both a category and a point; otherwise the list keeps what it had.
     */
    private fun loadDuplicates() {
        val c = current.category.requestCategory ?: return
        val p = current.location.location ?: return
        call(service.duplicates(c.id, p.lat, p.lng)) { set(current.copy(duplicates = DuplicateIssueState(it))) }
    }

    /** Shown voted at once; a refusal puts the row back as it was. */
    private fun vote(issue: Issue, up: Boolean) {
        // With no URL for this direction, nothing changes and no request is sent.
        val url = (if (up) issue.voteUrl else issue.revokeVoteUrl).orElse(null) ?: return
        // Swaps in the issue with the same id in the latest list; on success it receives the
        // server's issue.
        val replace = { with: Issue -> set(current.copy(duplicates = DuplicateIssueState(current.duplicates.duplicateIssueList.map { if (it.id == with.id) with else it }))) }
        replace(issue.copy(isVotedBefore = up))
        call(service.vote(url), {
            // Puts back the issue as it was before the tap.
            replace(issue)
            showError(it)
        }, replace)
    }

    /**
     * The body leaves out the "base" entry, sends only attachments that have a URL, and names the
     * reporter unless personalView's disguise holds.
     */
    private fun submit(token: String?) {
        val s = current
        val c = s.category.requestCategory ?: return
        val p = s.location.location ?: return
        // Refused while a photo is still uploading: an error shows and submitting stays false.
        if (s.images.isUploading) return dispatch(ErrorDetails(R.string.rpt_photo_uploading))
        set(s.copy(submitting = true))
        val body = IssueSubmission(c.id, p.lat, p.lng, s.location.reportAddress, s.details.fieldValues.filterKeys { it != "base" }.mapValues { it.value.value },
            s.images.attachments.mapNotNull { it.url }, !s.personalView().disguiseReporter, token)
        // On failure the server's field errors are laid onto the answers, unknown fields under
        // "base", and submitting is cleared so the form can be sent again.
        call(service.submit(body), { e ->
            val error = e.apiError()
            set(current.copy(submitting = false, details = error?.errors?.let { current.details.withErrors(c, it) } ?: current.details))
            showError(error)
        }) {
            set(current.copy(submitting = false))
            // Success closes the flow with RESULT_OK.
            events.value = ReportEvent.Finish(Activity.RESULT_OK)
        }
    }

    /**
     * Every server call goes through here: the Single runs on the io scheduler, answers on the
     * main thread, and by default any error becomes a ShowError event.
     */
    private fun <T> call(single: Single<T>, onError: (Throwable) -> Unit = { showError(it) }, onSuccess: (T) -> Unit) {
        // busy is read and written only on the main thread, where call is invoked.
        busy.value = busy.value!! + 1
        disposables.add(single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally { busy.value = busy.value!! - 1 }
            .subscribe(onSuccess, onError))
    }

    private fun showError(e: Throwable) = showError(e.apiError())

    /** The server's field messages, else its message, else a network error. */
    private fun showError(error: ApiError?) {
        // Field messages are joined line by line, so {"title": ["is blank"], "base": ["too far"]}
        // gives two lines; without any, the server's message is used.
        val text = error?.errors?.values?.flatten()?.joinToString("\n")?.takeIf { it.isNotEmpty() } ?: error?.error
        events.value = ReportEvent.ShowError(text?.let { ErrorDetails(it) } ?: ErrorDetails(R.string.err_network))
    }

    /**
     * Null for a guest, and when the session is not authenticated even though a user object
     * remains.
     */
    private fun signedInUser(): String? = auth.user?.name?.takeIf { auth.isAuthenticated }

    /** The report starts at the app's current place, or the middle of the US, with no address yet. */
    private fun initial(placeProvider: PlaceProvider): ReportState {
        val place = placeProvider.place
        val latLng = place.placeLatLng
        // With a place the map opens at zoom 16; without one, the US centre at zoom 4 shows the
        // whole country.
        return ReportState(
            location = LocationState(
                location = Geo.Point((latLng ?: BaseLocationConstants.US_CENTER_LATLNG).latitude, (latLng ?: BaseLocationConstants.US_CENTER_LATLNG).longitude),
                zoom = if (latLng != null) 16f else 4f,
                attribution = place.attribution,
            ),
            user = signedInUser(),
        )
    }

    override fun onCleared() {
        // Stops calls, uploads and any wait for a location fix.
        disposables.clear()
    }

    private companion object {
        /** Points closer than this count as the same place. */
        const val NEAR_METRES = 50f

        /**
         * distanceBetween writes the distance in metres into the array's first slot.
         */
        fun distance(a: Geo.Point, b: Geo.Point): Float =
            FloatArray(1).also { Location.distanceBetween(a.lat, a.lng, b.lat, b.lng, it) }[0]
    }
}
