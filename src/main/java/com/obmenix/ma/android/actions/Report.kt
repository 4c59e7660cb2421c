package com.obmenix.ma.android.actions

import com.obmenix.base.location.Geo
import com.obmenix.base.location.GeoAddress
import com.obmenix.base.objects.Issue
import com.obmenix.base.objects.PlaceSuggestion
import com.obmenix.base.objects.ServiceRequestType
import com.obmenix.ma.android.report.FieldValue
import com.obmenix.ma.android.report.ReportState

/** The map of the location step is ready. */
class MapReady : PresenterAction

/** How a submitted location's address is meant: Location = only the point counts, look its address up. */
enum class AddressHint { Location, Address }

/** What the report flow dispatches to ReportViewModel. */
object Report {
    class CameraChange(val point: Geo.Point, val zoom: Float) : PresenterAction
    object CameraMoving : PresenterAction
    class ChangeVisibilityMode(val lowVisibility: Boolean) : PresenterAction
    class ConfirmStep(val step: ReportState.Step) : PresenterAction
    class PlaceFetch(val id: String) : PresenterAction
    class PlaceSearch(val query: String, val bounds: Geo.Bounds) : PresenterAction
    object ToggleMapType : PresenterAction
    class UseCurrentLocation : PresenterAction
    class CancelReport : PresenterAction
    class CategoryQuery(val query: String) : PresenterAction
    class HideKeyboard : PresenterAction
    object PromptLoginForCategories : PresenterAction
    class RequestTypeSelected(val requestType: ServiceRequestType) : PresenterAction
    class UpdateField(val name: String, val value: FieldValue) : PresenterAction
    class VoteIssue(val issue: Issue) : PresenterAction
    class UnVoteIssue(val issue: Issue) : PresenterAction

    /** source names the screen ("report", "issue_detail"); the index is into that screen's images. */
    class ClearMedia(val index: Int, val source: String) : PresenterAction
    class ImageSelected(val index: Int) : PresenterAction
    class MoveForward : PresenterAction
    class PromptRegister : PresenterAction
    object ReportWithName : PresenterAction
    object ReportWithoutName : PresenterAction
    object SubmitForm : PresenterAction
    class SubmitFormAsGuest(val token: String) : PresenterAction

    /** Shows (true) or clears (false) the warning that a more precise point, such as a photo's, exists. */
    class LocationPrecisionWarning(val show: Boolean, val point: Geo.Point?) : PresenterAction

    /**
     * A new report location. accuracy is in metres (0 = exact) and placeId names the geocoder entry
     * it came from, if any; both are kept for the record only.
     */
    class SubmitLocation(
        val point: Geo.Point,
        val source: LocationSource,
        val zoom: Float,
        val address: String?,
        val addressComponents: GeoAddress?,
        val attribution: String?,
        val accuracy: Int,
        val isStable: Boolean,
        val addressCandidate: List<PlaceSuggestion>,
        val hint: AddressHint,
        val placeId: String?,
    ) : PresenterAction {
        enum class LocationSource { Search, Device, Map, Image }
    }

    // Dispatched by ReportActivity.

    /** Back on a step after the first. */
    object StepBack : PresenterAction

    /** Image files (local paths) to add and upload. */
    class AddImages(val filenames: List<String>) : PresenterAction

    /** The user signed in (or out) elsewhere. */
    object SessionChanged : PresenterAction
}
