/*
 * Turns a server Issue into the immutable state the issue detail screen draws. show() builds a
 * whole new state each time: it formats times as localized text, and it turns missing values into
 * empty strings, a blank Person or an empty DateTriple, so views need no null checks for those
 * fields. Only the two expanded flags and the photo viewer position come from the previous state,
 * and only when the incoming issue has the same id as the one shown. The state's helper methods
 * derive attachments and whether there are questions from the stored lists.
 */
package com.obmenix.ma.android.issues.newDetail

import com.obmenix.base.data.DateTriple
import com.obmenix.base.location.Geo
import com.obmenix.base.objects.Attachment
import com.obmenix.base.objects.Issue
import com.obmenix.base.objects.Person
import com.obmenix.base.objects.QuestionAnswer
import com.obmenix.base.objects.localDateTime
import com.obmenix.base.util.StringRef
import com.obmenix.base.util.dateTime
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/** The issue part of the detail screen: what it shows and which sections are expanded. */
object IssueInformationMachine {
    /**
     * The defaults describe the screen before any issue arrived; isIssueAvailable stays false
     * until show() returns a state.
     */
    data class IssueInformationState(
        val isIssueAvailable: Boolean = false,
        val issueId: Int = 0,
        val summary: String? = null,
        val description: String? = null,
        val address: String = "",
        val point: Geo.Point? = null,
        val reporter: Person = Person(),
        val created_at: String = "",
        val isPrivateIssue: Boolean = false,
        val status: String = "",
        val organizationId: Int = 0,
        val organizationName: String = "",
        val assigneeName: String = "",
        // Renamed getters: the calls isAssigneeWritable() and isDueAtWritable() below take their JVM names.
        @get:JvmName("assigneeWritable") val isAssigneeWritable: Boolean = false,
        val slaExpiredAt: String = "",
        @get:JvmName("dueAtWritable") val isDueAtWritable: Boolean = false,
        val dueAt: DateTriple = DateTriple(),
        val dueAtText: String = "",
        val closedAt: String = "",
        val acknowledgedAt: String = "",
        val secondaryIssueId: StringRef? = null,
        val integrationSystem: String? = null,
        val remoteIntegrations: List<String> = emptyList(),
        val isOrgUser: Boolean = false,
        val govViewExpanded: Boolean = false,
        val citizenViewExpanded: Boolean = false,
        val photoUrls: List<String> = emptyList(),
        val photoViewerIndex: Int = 0,
        val questions: List<QuestionAnswer>? = null,
    ) {
        fun isAssigneeWritable() = isAssigneeWritable
        fun isDueAtWritable() = isDueAtWritable
        /**
         * Each URL becomes an Attachment that has only its url set, in the same order as
         * photoUrls.
         */
        fun imageListAsAttachments(): List<Attachment> = photoUrls.map { Attachment(url = it) }
        /**
         * False both when questions is null and when it is an empty list.
         */
        fun hasQuestions() = !questions.isNullOrEmpty()
    }

    /** The issue as the server sent it; the expanded sections stay as they were for the same issue. */
    fun show(state: IssueInformationState, issue: Issue): IssueInformationState {
        // A null or blank value means no due date. Any other value must be an ISO local date
        // (yyyy-MM-dd), otherwise LocalDate.parse throws DateTimeParseException out of show().
        val dueAt = issue.dueAt?.takeIf { it.isNotBlank() }?.let { LocalDate.parse(it) }
        // Decides whether the user's view choices survive the refresh; a different issue resets
        // them.
        val same = state.issueId == issue.id
        // Every field is read from the issue except the three view fields. The viewer index is
        // clamped to the new photo list: with index 4 and now 3 photos, coerceAtMost(2) gives 2;
        // with no photos, maxOf(-1, 0) gives 0.
        return IssueInformationState(
            isIssueAvailable = true,
            issueId = issue.id,
            summary = issue.summary,
            description = issue.description,
            address = issue.address ?: "",
            point = issue.lat?.let { lat -> issue.lng?.let { Geo.Point(lat, it) } },
            reporter = issue.reporter ?: Person(),
            created_at = issue.localCreatedAt().dateTime(FormatStyle.SHORT),
            isPrivateIssue = issue.privateIssue ?: false,
            status = issue.status,
            organizationId = issue.organizationId,
            organizationName = issue.organizationName ?: "",
            assigneeName = issue.assignee?.name ?: "",
            isAssigneeWritable = issue.assigneeWritable,
            slaExpiredAt = time(issue.slaExpiredAt),
            isDueAtWritable = issue.dueAtWritable,
            dueAt = dueAt?.let { DateTriple(it.year, it.monthValue, it.dayOfMonth) } ?: DateTriple(),
            dueAtText = dueAt?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)) ?: "",
            closedAt = time(issue.closedAt),
            acknowledgedAt = time(issue.acknowledgedAt),
            // No string resource has this key, so the id shows as it is.
            secondaryIssueId = issue.secondaryIssueId?.let { StringRef("secondary_issue_id", listOf(it)) },
            integrationSystem = issue.integrationSystem,
            remoteIntegrations = issue.remoteIntegrations,
            isOrgUser = issue.isOrgUser,
            govViewExpanded = same && state.govViewExpanded,
            citizenViewExpanded = same && state.citizenViewExpanded,
            photoUrls = issue.photoUrls,
            photoViewerIndex = if (same) state.photoViewerIndex.coerceAtMost(maxOf(issue.photoUrls.size - 1, 0)) else 0,
            questions = issue.questions,
        )
    }

    /**
     * A null time gives an empty string; any other value is read by localDateTime and formatted in
     * the SHORT style.
     */
    private fun time(iso: String?) = iso?.let { localDateTime(it).dateTime(FormatStyle.SHORT) } ?: ""
}
