package com.obmenix.ma.android.report

import android.content.res.Resources
import androidx.annotation.StringRes
import com.google.android.gms.maps.model.LatLng
import com.obmenix.base.location.Geo
import com.obmenix.base.location.GeoAddress
import com.obmenix.base.objects.DetailedServiceRequestType
import com.obmenix.base.objects.Issue
import com.obmenix.base.objects.PlaceSuggestion
import com.obmenix.base.objects.ServiceRequestType
import com.obmenix.ma.android.R
import com.obmenix.ma.android.issues.newDetail.ImageMachine

/** The whole report being written; each step renders its slice of it. */
data class ReportState(
    val step: Step = Step.Location,
    val location: LocationState = LocationState(),
    val ui: UiState = UiState(),
    val category: RequestCategoryState = RequestCategoryState(),
    val details: DetailsState = DetailsState(),
    val images: ImageMachine.ImageState = ImageMachine.ImageState(),
    val duplicates: DuplicateIssueState = DuplicateIssueState(),
    /** The signed-in user's name; null for a guest. */
    val user: String? = null,
    val disguiseReporter: Boolean = false,
    /** The last photo that carried a location; its precisePoint is cleared once the user decided. */
    val photo: SynopsisState? = null,
    val submitting: Boolean = false,
) {
    enum class Step { Location, Category, Details, Images, Duplicates, PersonalInformation }

    /** Details count as present once any answer was given, so changing the category needs a confirmation. */
    fun categoryView() = category.copy(
        detailsPresent = details.fieldValues.any { it.key != "base" && it.value.value.isNotBlank() },
        userSignedIn = user != null,
    )

    fun personalView(): PersonalInformationState {
        val c = category.requestCategory
        return PersonalInformationState(
            user = user,
            permitGuestReporting = c?.permitGuest == true && user == null,
            permitAnonymousReporting = c?.permitAnonymous != false,
            disguiseReporter = disguiseReporter && c?.permitAnonymous != false,
            privateRequestTypeSelected = c?.privateRequest == true,
            requestName = c?.name,
            orgName = c?.organizationName,
        )
    }
}

data class StepState(val isReady: Boolean)

data class UiState(val lowVisibility: Boolean = false)

data class LocationState(
    val location: Geo.Point? = null,
    val zoom: Float = 16f,
    val reportAddress: String? = null,
    val attribution: String? = null,
    val addressCandidate: List<PlaceSuggestion> = emptyList(),
    val addressSearchPending: Boolean = false,
    /** False while the user moves the map, so the state does not pull the camera back meanwhile. */
    val isStable: Boolean = true,
    val mapType: MapStyle = MapStyle.Default,
) {
    enum class MapStyle { Satellite, Default }

    val stepState: StepState get() = StepState(location != null)

    fun isFirstLocation(prev: Geo.Point?) = prev == null && location != null

    /** Until the map shows its visible region, searches cover about 50 km around the location. */
    fun searchBounds(): Geo.Bounds? = location?.let {
        Geo.Bounds(Geo.Point(it.lat - 0.5, it.lng - 0.5), Geo.Point(it.lat + 0.5, it.lng + 0.5))
    }
}

data class RequestCategoryState(
    val query: String = "",
    /** Every category served at the location; categories is the part the query matches. */
    val allCategories: List<ServiceRequestType> = emptyList(),
    val onlyCommunity: Boolean = false,
    val requestCategory: DetailedServiceRequestType? = null,
    val detailsPresent: Boolean = false,
    val userSignedIn: Boolean = false,
) {
    val categories: List<ServiceRequestType>
        get() = if (onlyCommunity) allCategories else allCategories.filter { it.name.contains(query.trim(), true) }

    /** The categories by organization, in list order. */
    val serviceRequestTypeMap: Map<String, List<ServiceRequestType>> get() = categories.groupBy { it.organizationName }

    fun hasPrivateRequest() = categories.any { it.privateRequest }
}

/** One answer and what is wrong with it. */
data class FieldValue(val value: String = "", val messages: List<Message> = emptyList()) {
    val hasNoErrors: Boolean get() = messages.isEmpty()

    /** The server's own text, or one of the app's. */
    data class Message(val text: String? = null, @StringRes val id: Int = 0) {
        fun toString(resources: Resources): String = text ?: resources.getString(id)
    }
}

data class DetailsState(
    val fieldValues: Map<String, FieldValue> = emptyMap(),
    val blockedCategory: Boolean = false,
    val organizationName: String? = null,
    val stepState: StepState = StepState(false),
) {
    /** An answer; it drops that field's messages until the next check. */
    fun update(c: DetailedServiceRequestType, name: String, value: FieldValue) = of(c, fieldValues + (name to value.copy(messages = emptyList())))

    /** Marks each required answer left blank. */
    fun validated(c: DetailedServiceRequestType) = of(c, fieldValues + missing(c).associateWith {
        FieldValue(fieldValues[it]?.value ?: "", listOf(FieldValue.Message(id = R.string.rpt_field_required)))
    })

    /** The server's messages per field; unknown fields show under "base". */
    fun withErrors(c: DetailedServiceRequestType, errors: Map<String, List<String>>) = of(c, fieldValues + errors.map { (k, v) ->
        val key = if (fieldValues.containsKey(k) || k == "base") k else "base"
        key to FieldValue(fieldValues[key]?.value ?: "", v.map { FieldValue.Message(it) })
    })

    companion object {
        fun of(c: DetailedServiceRequestType, values: Map<String, FieldValue> = emptyMap()) = DetailsState(
            values, c.blocked, c.organizationName, StepState(!c.blocked && missing(c, values).isEmpty()),
        )

        /** The questions shown for a category: the summary only for "other". */
        fun questions(c: DetailedServiceRequestType) = c.questions.filter { it.primaryKey != "summary" || c.id == "other" }

        private fun missing(c: DetailedServiceRequestType, values: Map<String, FieldValue>) =
            questions(c).filter { it.required && values[it.primaryKey]?.value.isNullOrBlank() }.map { it.primaryKey }
    }

    private fun missing(c: DetailedServiceRequestType) = missing(c, fieldValues)
}

data class DuplicateIssueState(val duplicateIssueList: List<Issue> = emptyList())

data class PersonalInformationState(
    val user: String? = null,
    val permitGuestReporting: Boolean = false,
    val permitAnonymousReporting: Boolean = true,
    val disguiseReporter: Boolean = false,
    val privateRequestTypeSelected: Boolean = false,
    val requestName: String? = null,
    val orgName: String? = null,
)

/** A photo's location next to the report's, for the sheets that let the user choose. */
data class SynopsisState(
    val addressImage: String? = null,
    val latlngImage: LatLng? = null,
    val addressComponentsImage: GeoAddress? = null,
    val addressReport: String? = null,
    val latlngReport: LatLng,
    val precisePoint: Geo.Point? = null,
)
