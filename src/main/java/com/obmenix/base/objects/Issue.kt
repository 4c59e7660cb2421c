/*
 * Models a reported issue as its JSON arrives and parcels it through that JSON form. The raw vote
 * URLs stay private and are exposed as Optionals. The issue number is given as a StringRef, so the
 * device formats it. A DiffUtil callback lets lists match issues by id and redraw one when any
 * field differs.
 */
package com.obmenix.base.objects

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName
import com.obmenix.base.util.StringRef
import java9.util.Optional

/** An issue as the server sends it; the rights fields are the requesting user's. */
data class Issue(
    val id: Int = 0,
    val placeId: Int = 0,
    val summary: String? = null,
    val description: String? = null,
    val status: String = "",
    val address: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val privateIssue: Boolean? = null,
    val categoryId: String? = null,
    val categoryName: String? = null,
    val categoryIcon: String? = null,
    val createdAt: String? = null,
    val acknowledgedAt: String? = null,
    val closedAt: String? = null,
    val reporter: Person? = null,
    val assignee: Person? = null,
    val organizationId: Int = 0,
    val organizationName: String? = null,
    val slaExpiredAt: String? = null,
    /** yyyy-mm-dd, or null when none is set. */
    val dueAt: String? = null,
    val secondaryIssueId: String? = null,
    val integrationSystem: String? = null,
    val remoteIntegrations: List<String> = emptyList(),
    val questions: List<QuestionAnswer> = emptyList(),
    val photoUrls: List<String> = emptyList(),
    val photoLargeUrl: String? = null,
    val photoSmallUrl: String? = null,
    val voteCount: Int = 0,
    val isVotedBefore: Boolean = false,
    @SerializedName("vote_url") private val rawVoteUrl: String? = null,
    @SerializedName("revoke_vote_url") private val rawRevokeVoteUrl: String? = null,
    val commentUrl: String = "",
    val crmIssueUrl: String = "",
    /** The issue's public link, for sharing. */
    val htmlUrl: String? = null,
    val commentCount: Int = 0,
    val isOrgUser: Boolean = false,
    val assigneeWritable: Boolean = false,
    val dueAtWritable: Boolean = false,
) : GsonParcelable() {
    // Always present: key issue_id_format with the id as its only argument, so id 42 gives args
    // ["42"].
    val primaryIssue: Optional<StringRef> get() = Optional.of(StringRef("issue_id_format", listOf(id.toString())))
    // Absolute URLs the app calls as they are (Retrofit @Url).
    val voteUrl: Optional<String> get() = Optional.ofNullable(rawVoteUrl)
    // Empty when the JSON had no revoke_vote_url, so callers test isPresent instead of null.
    val revokeVoteUrl: Optional<String> get() = Optional.ofNullable(rawRevokeVoteUrl)

    // Falls back to the current time when createdAt is missing or can't be parsed.
    fun localCreatedAt() = localDateTime(createdAt)

    enum class CommentType { PUBLIC, INTERNAL }

    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Issue>() {
            // Identity is the id alone, so an edited issue keeps its row and redraws it in place.
            override fun areItemsTheSame(oldItem: Issue, newItem: Issue) = oldItem.id == newItem.id
            // Data-class equality compares every constructor field, including the private URLs and
            // the lists.
            override fun areContentsTheSame(oldItem: Issue, newItem: Issue) = oldItem == newItem
        }

        @JvmField
        val CREATOR = gsonCreator<Issue>()
    }
}

data class QuestionAnswer(val question: String = "", val answer: String = "")
