package com.obmenix.base.api

import retrofit2.HttpException

// Request and response bodies of SCFService and OAuthService (snake_case on the wire).
data class Token(val accessToken: String = "", val tokenType: String = "bearer", val userId: Int = 0)
data class Registration(val name: String, val email: String, val password: String)
data class MembershipChoice(val membershipId: Int)
data class UploadedImage(val url: String = "")
data class AssigneeChoice(val assigneeId: Int?)

/** dueAt is yyyy-mm-dd; null clears it. */
data class DueAt(val dueAt: String?)

/** status: a status key or name to set with the comment (staff only). */
data class NewComment(val comment: String, val internal: Boolean = false, val imageUrls: List<String> = emptyList(), val status: String? = null)

/** answers: question primary_key to value; displayName false reports anonymously; a guest sends recaptchaToken. */
data class IssueSubmission(
    val requestTypeId: String,
    val lat: Double,
    val lng: Double,
    val address: String?,
    val answers: Map<String, String>,
    val imageUrls: List<String> = emptyList(),
    val displayName: Boolean = true,
    val recaptchaToken: String? = null,
)

/** A refusal's body: its message and the messages per field. */
data class ApiError(val error: String? = null, val errors: Map<String, List<String>>? = null)

/** The server's refusal behind an HttpException, or null for other failures. */
fun Throwable.apiError(): ApiError? = (this as? HttpException)?.response()?.errorBody()?.string()
    ?.let { runCatching { ApiModule.GSON.fromJson(it, ApiError::class.java) }.getOrNull() }
