package com.obmenix.base.objects

/** A comment on an issue; internal ones are seen by the organization only. */
data class CommentV2(
    val id: Int = 0,
    val commenter: Person? = null,
    val createdAt: String? = null,
    val comment: String? = null,
    val body: String? = null,
    private val internal: Boolean = false,
    val imageFullUrl: String? = null,
    val imageUrls: List<String> = emptyList(),
    /** The status this comment set, if any. */
    val status: String? = null,
) {
    fun isInternal() = internal
    fun localCreatedAt() = localDateTime(createdAt)
}
