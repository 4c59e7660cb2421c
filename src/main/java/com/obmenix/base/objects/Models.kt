package com.obmenix.base.objects

/** Someone shown on an issue or comment: reporter, assignee, commenter. */
data class Person(val id: Int = 0, val name: String? = null, val avatarSquareImageUrl: String? = null)

data class Membership(val id: Int = 0, val organizationId: Int = 0, val name: String = "", val role: String? = null)

data class User(
    val id: Int = 0,
    val name: String = "",
    val email: String = "",
    val avatarUrl: String? = null,
    val memberships: List<Membership> = emptyList(),
    val currentMembership: Membership? = null,
    val isOrgUser: Boolean = false,
)

data class Notice(val id: Int = 0, val title: String = "", val body: String = "", val createdAt: String? = null, val issueId: Int? = null) {
    fun localCreatedAt() = localDateTime(createdAt)
}

data class CannedMessage(val id: Int = 0, val title: String = "", val body: String = "")

/** A request category as the category list shows it. */
data class ServiceRequestType(
    val id: String = "",
    val name: String = "",
    val organizationName: String = "",
    val privateRequest: Boolean = false,
    val communityOnly: Boolean = false,
)

/** A request category with what its report needs; blocked ones are reported to the organization directly. */
data class DetailedServiceRequestType(
    val id: String = "",
    val name: String = "",
    val organizationName: String = "",
    val privateRequest: Boolean = false,
    val permitGuest: Boolean = false,
    val permitAnonymous: Boolean = true,
    val blocked: Boolean = false,
    val questions: List<Question> = emptyList(),
)

/** type is one of text, number, select (with options), checkbox ("true"/"false"). */
data class Question(
    val primaryKey: String = "",
    val text: String = "",
    val type: String = "text",
    val required: Boolean = false,
    val options: List<String> = emptyList(),
    val hint: String? = null,
)

/** The categories served at a point; onlyCommunity when only community partners serve it. */
data class ServiceRequestTypes(val categories: List<ServiceRequestType> = emptyList(), val onlyCommunity: Boolean = false)

/** A geocoder candidate: a place ("p<id>") or a street address ("a<place>-<n>"). */
data class PlaceSuggestion(val id: String? = null, val name: String? = null, val address: String? = null, val lat: Double? = null, val lng: Double? = null)

/** One page of a place's issues. */
data class IssuePage(val issues: List<Issue> = emptyList(), val page: Int = 1, val perPage: Int = 10, val total: Int = 0, val hasMore: Boolean = false)
