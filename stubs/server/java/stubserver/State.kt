// The server replacement's data and rules: what every endpoint reads and changes.
package stubserver

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.cos
import kotlin.math.sqrt

// Seed and state records. Every constructor parameter has a default, so Gson keeps the defaults
// for fields the seed leaves out.
class Membership(val id: Int = 0, val organizationId: Int = 0, val name: String = "", val role: String = "")
class User(val id: Int = 0, var name: String = "", val email: String = "", val password: String = "", val avatar: String? = null,
           val memberships: List<Membership> = emptyList(), var currentMembership: Int? = null) {
    fun staffOf(org: Int) = memberships.any { it.organizationId == org }
}
class Canned(val id: Int = 0, val title: String = "", val body: String = "")
class Org(val id: Int = 0, val name: String = "", val cannedMessages: List<Canned> = emptyList())
class Address(val street: String = "", val postalCode: String = "", val lat: Double = 0.0, val lng: Double = 0.0)
class Place(val id: Int = 0, val name: String = "", val lat: Double? = null, val lng: Double? = null, val attribution: String = "",
            val backgroundColor: String = "#1565C0", val foregroundColor: String = "#FFFFFF", val buttonColor: String = "#FFC107",
            val backgroundImage: String = "", val categories: List<String> = emptyList(), val addresses: List<Address> = emptyList())
class Question(val primaryKey: String = "", val text: String = "", val type: String = "text", val required: Boolean = false,
               val options: List<String> = emptyList(), val hint: String? = null)
class Category(val id: String = "", val name: String = "", val organizationId: Int = 0, val privateRequest: Boolean = false,
               val communityOnly: Boolean = false, val permitGuest: Boolean = false, val permitAnonymous: Boolean = true,
               val blocked: Boolean = false, val icon: String? = null, val questions: List<Question> = emptyList())
class Comment(val id: Int = 0, val userId: Int = 0, val body: String = "", val internal: Boolean = false,
              val images: List<String> = emptyList(), val createdAt: String = "", val status: String? = null) {
    val flaggedBy = mutableListOf<Int>() // user ids, 0 for a guest
}
class Issue(val id: Int = 0, val placeId: Int = 0, val categoryId: String = "", val summary: String = "", val description: String = "",
            var status: String = "Open", val address: String = "", val lat: Double = 0.0, val lng: Double = 0.0,
            val reporterId: Int = 0, val reporterName: String? = null, val createdAt: String = "",
            var acknowledgedAt: String? = null, var closedAt: String? = null, var assigneeId: Int? = null, var dueAt: String? = null,
            val slaExpiredAt: String? = null, val secondaryIssueId: String? = null, val integrationSystem: String? = null,
            val remoteIntegrations: List<String> = emptyList(), val answers: Map<String, String> = emptyMap(),
            val photos: List<String> = emptyList(), val crm: String? = null, val commentsClosed: Boolean = false,
            val votes: MutableSet<Int> = mutableSetOf(), val comments: MutableList<Comment> = mutableListOf())
class Routine(val placeId: Int = 0, val count: Int = 0, val categoryId: String = "", val summary: String = "",
              val description: String = "", val statuses: List<String> = emptyList(), val createdAt: String = "")
class Notice(val id: Int = 0, val userId: Int = 0, val title: String = "", val body: String = "", val createdAt: String = "", val issueId: Int? = null)
class Seed(val users: MutableList<User> = mutableListOf(), val organizations: List<Org> = emptyList(), val statuses: Map<String, String> = emptyMap(),
           val places: List<Place> = emptyList(), val categories: List<Category> = emptyList(), val issues: MutableList<Issue> = mutableListOf(),
           val routine: Routine = Routine(), val notices: List<Notice> = emptyList(),
           val remoteStrings: Map<String, String> = emptyMap(), val settings: Map<String, String> = emptyMap())

fun JsonObject.s(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.asString

/** Thrown by a handler; the server answers with its code and {"error": msg, "errors": {...}}. */
class Fail(val code: Int, msg: String, val errors: Map<String, List<String>>? = null) : RuntimeException(msg)

val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).disableHtmlEscaping().create()!!

/** The server's whole data, in memory; answers are built from it per request. Not thread-safe: the server is single-threaded. */
class State(seedJson: String) {
    val seed: Seed = gson.fromJson(seedJson, Seed::class.java)
    val users get() = seed.users
    val issues get() = seed.issues
    val tokens = mutableMapOf<String, Int>()
    val images = mutableMapOf<String, Pair<String, ByteArray>>()
    var base = "http://localhost/"

    init {
        // The many routine issues of one place come from a template, spread over its addresses.
        val r = seed.routine
        val place = place(r.placeId)
        for (n in 1..r.count) {
            val a = place.addresses[n % place.addresses.size]
            issues += Issue(n, r.placeId, r.categoryId, r.summary.format(n), r.description.format(n, a.street), r.statuses[n % r.statuses.size],
                format(a, place), a.lat + n * 0.0001, a.lng, reporterId = 2,
                createdAt = Instant.parse(r.createdAt).minus(n - 1L, ChronoUnit.DAYS).toString())
        }
        // Every image the seed names is served, as a small generated PNG.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        (seed.places.map { it.backgroundImage } + users.mapNotNull { it.avatar } + issues.flatMap { it.photos } +
            issues.flatMap { i -> i.comments.flatMap { it.images } } + seed.categories.mapNotNull { it.icon })
            .filter { it.isNotBlank() }.forEach { images[it] = "image/png" to png }
    }

    private fun now() = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
    private fun url(name: String?) = if (name.isNullOrBlank() || name.startsWith("http")) name else base + "images/" + name
    private fun format(a: Address, p: Place) = "${a.street}, ${p.name} ${a.postalCode}"
    private fun missing(what: String): Nothing = throw Fail(404, "$what not found")
    private fun invalid(field: String, msg: String): Nothing = throw Fail(422, msg, mapOf(field to listOf(msg)))
    private fun forbidden(): Nothing = throw Fail(403, "Only organization users may do this")

    fun user(id: Int?) = users.firstOrNull { it.id == id }
    fun userFor(token: String?) = user(tokens[token])
    fun place(id: Int) = seed.places.firstOrNull { it.id == id } ?: missing("Place")
    fun issue(id: Int) = issues.firstOrNull { it.id == id } ?: missing("Issue")
    fun category(id: String?) = seed.categories.firstOrNull { it.id == id }
    fun org(id: Int) = seed.organizations.firstOrNull { it.id == id } ?: missing("Organization")

    // Distance in metres, flat-earth: places are a few km apart.
    private fun dist(lat: Double, lng: Double, lat2: Double, lng2: Double): Double {
        val dx = (lng2 - lng) * 111_320 * cos(Math.toRadians(lat)); val dy = (lat2 - lat) * 110_540
        return sqrt(dx * dx + dy * dy)
    }
    private fun nearest(lat: Double, lng: Double) =
        seed.places.filter { it.lat != null }.minByOrNull { dist(lat, lng, it.lat!!, it.lng!!) } ?: missing("Place")

    // ---- auth and users
    fun signIn(email: String?, password: String?): Any {
        val u = users.firstOrNull { it.email.equals(email?.trim(), true) && it.password == password }
            ?: throw Fail(401, "The email or password is incorrect.")
        val token = UUID.randomUUID().toString().also { tokens[it] = u.id }
        return mapOf("access_token" to token, "token_type" to "bearer", "user_id" to u.id)
    }

    fun revoke(token: String?) { tokens.remove(token) }

    fun register(name: String?, email: String?, password: String?): Any {
        val errors = linkedMapOf<String, List<String>>()
        if (name.isNullOrBlank()) errors["name"] = listOf("can't be blank")
        if (email.isNullOrBlank() || !email.contains('@')) errors["email"] = listOf("is invalid")
        else if (users.any { it.email.equals(email.trim(), true) }) errors["email"] = listOf("has already been taken")
        if ((password?.length ?: 0) < 6) errors["password"] = listOf("is too short (minimum is 6 characters)")
        if (errors.isNotEmpty()) throw Fail(422, errors.entries.joinToString("; ") { "${it.key} ${it.value[0]}" }, errors)
        val u = User((users.maxOf { it.id }) + 1, name!!.trim(), email!!.trim(), password!!)
        users += u
        return userJson(u)
    }

    fun userJson(u: User) = mapOf("id" to u.id, "name" to u.name, "email" to u.email, "avatar_url" to url(u.avatar), "memberships" to u.memberships,
        "current_membership" to u.memberships.firstOrNull { it.id == (u.currentMembership ?: it.id) }, "is_org_user" to u.memberships.isNotEmpty())

    fun setMembership(u: User, id: Int?): Any {
        if (u.memberships.none { it.id == id }) invalid("membership_id", "is not one of your memberships")
        u.currentMembership = id
        return userJson(u)
    }

    private fun person(u: User?) = u?.let { mapOf("id" to it.id, "name" to it.name, "avatar_square_image_url" to url(it.avatar)) }

    // ---- places and the small geocoder
    fun placeJson(p: Place) = mapOf("id" to p.id, "name" to p.name, "lat" to p.lat, "lng" to p.lng, "attribution" to p.attribution,
        "background_color" to p.backgroundColor, "foreground_color" to p.foregroundColor, "button_color" to p.buttonColor,
        "background_image_url" to (url(p.backgroundImage) ?: ""))

    fun places(q: String?) = seed.places.filter { q.isNullOrBlank() || it.name.contains(q.trim(), true) }.map { placeJson(it) }
    fun nearestPlace(lat: Double, lng: Double) = placeJson(nearest(lat, lng))

    // Suggestions: each place with coordinates ("p<id>") and each of its street addresses ("a<id>-<n>").
    private fun suggestions() = seed.places.filter { it.lat != null }.flatMap { p ->
        listOf(mapOf("id" to "p${p.id}", "name" to p.name, "address" to p.name, "lat" to p.lat, "lng" to p.lng)) +
            p.addresses.mapIndexed { n, a -> mapOf("id" to "a${p.id}-$n", "name" to a.street, "address" to format(a, p), "lat" to a.lat, "lng" to a.lng) }
    }

    fun geocode(q: String?, bounds: List<Double>?) = suggestions().filter { s ->
        val lat = s["lat"] as Double; val lng = s["lng"] as Double
        (q.isNullOrBlank() || (s["address"] as String).contains(q.trim(), true)) &&
            (bounds == null || lat in bounds[0]..bounds[2] && lng in bounds[1]..bounds[3])
    }.take(10)

    fun geocodeFetch(id: String) = suggestions().firstOrNull { it["id"] == id } ?: missing("Place")

    fun reverse(lat: Double, lng: Double): Map<String, Any> {
        val (p, a) = seed.places.flatMap { p -> p.addresses.map { p to it } }.minByOrNull { dist(lat, lng, it.second.lat, it.second.lng) } ?: missing("Address")
        return mapOf("formatted_address" to format(a, p), "street" to a.street, "city" to p.name, "postal_code" to a.postalCode,
            "lat" to a.lat, "lng" to a.lng, "place_id" to p.id)
    }

    fun notices(u: User) = seed.notices.filter { it.userId == u.id }.sortedByDescending { it.createdAt }

    // ---- issues
    private fun visibleComments(i: Issue, u: User?) = i.comments.filter { !it.internal || u?.staffOf(category(i.categoryId)!!.organizationId) == true }

    fun issueJson(i: Issue, u: User?): Map<String, Any?> {
        val c = category(i.categoryId)!!
        val staff = u?.staffOf(c.organizationId) == true
        val photos = i.photos.map { url(it) }
        val link = base + "issues/${i.id}/"
        return mapOf("id" to i.id, "place_id" to i.placeId, "summary" to i.summary, "description" to i.description, "status" to i.status,
            "address" to i.address, "lat" to i.lat, "lng" to i.lng, "private_issue" to c.privateRequest,
            "category_id" to c.id, "category_name" to c.name, "category_icon" to url(c.icon),
            "created_at" to i.createdAt, "acknowledged_at" to i.acknowledgedAt, "closed_at" to i.closedAt,
            "reporter" to (i.reporterName?.let { mapOf("name" to it) } ?: person(user(i.reporterId))),
            "assignee" to person(user(i.assigneeId)), "organization_id" to c.organizationId, "organization_name" to org(c.organizationId).name,
            "sla_expired_at" to i.slaExpiredAt, "due_at" to i.dueAt, "secondary_issue_id" to i.secondaryIssueId,
            "integration_system" to i.integrationSystem, "remote_integrations" to i.remoteIntegrations,
            "questions" to c.questions.filter { i.answers.containsKey(it.primaryKey) }.map { mapOf("question" to it.text, "answer" to i.answers[it.primaryKey]) },
            "photo_urls" to photos, "photo_large_url" to photos.firstOrNull(), "photo_small_url" to photos.firstOrNull(),
            "vote_count" to i.votes.size, "is_voted_before" to (u != null && u.id in i.votes),
            "vote_url" to link + "vote", "revoke_vote_url" to link + "revoke_vote",
            "comment_url" to (if (i.commentsClosed) "" else link + "comments"), "crm_issue_url" to (i.crm ?: ""), "html_url" to base + "issues/${i.id}",
            "comment_count" to visibleComments(i, u).size, "is_org_user" to staff, "assignee_writable" to staff, "due_at_writable" to staff)
    }

    private fun newestFirst(l: List<Issue>) = l.sortedWith(compareByDescending<Issue> { it.createdAt }.thenByDescending { it.id })

    fun issuePage(placeId: Int, page: Int, perPage: Int, u: User?): Any {
        place(placeId)
        val all = newestFirst(issues.filter { it.placeId == placeId })
        val from = ((page - 1) * perPage).coerceIn(0, all.size)
        return mapOf("issues" to all.subList(from, minOf(all.size, from + perPage)).map { issueJson(it, u) },
            "page" to page, "per_page" to perPage, "total" to all.size, "has_more" to (from + perPage < all.size))
    }

    fun vote(id: Int, u: User, on: Boolean): Any {
        val i = issue(id)
        if (on) i.votes += u.id else i.votes -= u.id
        return issueJson(i, u)
    }

    fun duplicates(categoryId: String?, lat: Double, lng: Double, u: User?) = newestFirst(issues.filter {
        it.categoryId == categoryId && it.status != "Closed" && it.status != "Archived" && dist(lat, lng, it.lat, it.lng) < 500
    }).take(10).map { issueJson(it, u) }

    fun submit(b: JsonObject, u: User?): Any {
        val c = category(b.s("request_type_id")) ?: invalid("base", "Choose a category")
        val guest = u == null
        if (guest && b.s("recaptcha_token").isNullOrBlank()) throw Fail(401, "Sign in or confirm you are not a robot")
        if (guest && !c.permitGuest) invalid("base", "${c.name} needs a signed-in user")
        if (c.blocked) invalid("base", "${c.name} is reported to ${org(c.organizationId).name} directly")
        val answers = b.getAsJsonObject("answers")?.entrySet()?.filter { !it.value.isJsonNull }?.associate { it.key to it.value.asString } ?: emptyMap()
        val errors = c.questions.filter { it.required && answers[it.primaryKey].isNullOrBlank() }.associate { it.primaryKey to listOf("${it.text} is required") }
        if (errors.isNotEmpty()) throw Fail(422, "Some answers are missing", errors)
        val lat = b.get("lat")?.asDouble ?: invalid("base", "A location is required"); val lng = b.get("lng").asDouble
        val p = nearest(lat, lng)
        if (c.id !in p.categories) invalid("base", "${c.name} is not offered in ${p.name}")
        val named = b.get("display_name")?.asBoolean ?: true
        if (!named && !c.permitAnonymous) invalid("base", "${c.name} cannot be reported anonymously")
        val i = Issue(issues.maxOf { it.id } + 1, p.id, c.id, answers["summary"]?.takeIf { it.isNotBlank() } ?: c.name, answers["description"] ?: "",
            "Open", b.s("address") ?: reverse(lat, lng)["formatted_address"] as String, lat, lng,
            u?.id ?: 0, if (guest) "Guest" else if (!named) "Anonymous" else null, now(), answers = answers,
            photos = b.getAsJsonArray("image_urls")?.map { it.asString } ?: emptyList())
        issues += i
        return issueJson(i, u)
    }

    // ---- categories, remote strings
    fun categoryJson(c: Category) = mapOf("id" to c.id, "name" to c.name, "organization_name" to org(c.organizationId).name,
        "private_request" to c.privateRequest, "community_only" to c.communityOnly, "permit_guest" to c.permitGuest,
        "permit_anonymous" to c.permitAnonymous, "blocked" to c.blocked, "questions" to c.questions)

    fun categories(lat: Double, lng: Double): Any {
        val cs = nearest(lat, lng).categories.mapNotNull { category(it) }
        return mapOf("categories" to cs.map { categoryJson(it) }, "only_community" to (cs.isNotEmpty() && cs.all { it.communityOnly }))
    }

    fun categoryDetail(id: String) = categoryJson(category(id) ?: missing("Category"))

    // ---- images
    fun upload(filename: String, type: String, bytes: ByteArray): Any {
        val name = "upload-${images.keys.count { it.startsWith("upload-") } + 1}." + filename.substringAfterLast('.', "jpg")
        images[name] = type to bytes
        return mapOf("url" to url(name))
    }

    // ---- comments
    fun commentJson(c: Comment) = mapOf("id" to c.id, "commenter" to person(user(c.userId)), "created_at" to c.createdAt, "comment" to c.body,
        "internal" to c.internal, "image_full_url" to url(c.images.firstOrNull()), "image_urls" to c.images.map { url(it) }, "status" to c.status)

    fun comments(id: Int, u: User?) = visibleComments(issue(id), u).sortedWith(compareByDescending<Comment> { it.createdAt }.thenByDescending { it.id }).map { commentJson(it) }

    fun postComment(id: Int, u: User, b: JsonObject): Any {
        val i = issue(id)
        val org = category(i.categoryId)!!.organizationId
        val text = b.s("comment")
        val internal = b.get("internal")?.asBoolean ?: false
        val status = b.s("status")?.takeIf { it.isNotBlank() }
        if (i.commentsClosed) throw Fail(403, "Comments are closed for this issue")
        if (text.isNullOrBlank()) invalid("comment", "can't be blank")
        if ((internal || status != null) && !u.staffOf(org)) forbidden()
        val name = status?.let { s -> seed.statuses.entries.firstOrNull { it.key.equals(s, true) || it.value.equals(s, true) }?.value ?: invalid("status", "is not a status") }
        val c = Comment(issues.flatMap { it.comments }.maxOfOrNull { it.id }?.plus(1) ?: 1, u.id, text, internal,
            b.getAsJsonArray("image_urls")?.map { it.asString } ?: emptyList(), now(), name)
        i.comments += c
        if (name != null) {
            i.status = name
            if (name == "Acknowledged") i.acknowledgedAt = c.createdAt
            if (name == "Closed") i.closedAt = c.createdAt
        }
        return commentJson(c)
    }

    fun flag(id: Int, u: User?): Any {
        val c = issues.flatMap { it.comments }.firstOrNull { it.id == id } ?: missing("Comment")
        if (c.internal) invalid("base", "Internal comments cannot be flagged")
        c.flaggedBy += u?.id ?: 0
        return mapOf("id" to c.id, "flags" to c.flaggedBy.size)
    }

    // ---- organizations
    fun canned(org: Int, u: User?) = if (u?.staffOf(org) == true) org(org).cannedMessages else forbidden()
    fun statuses(org: Int) = seed.statuses.also { org(org) }
    fun assignees(org: Int, u: User?) = if (u?.staffOf(org(org).id) == true) users.filter { it.staffOf(org) }.map { person(it) } else forbidden()

    private fun staffIssue(id: Int, u: User) = issue(id).also { if (!u.staffOf(category(it.categoryId)!!.organizationId)) forbidden() }

    fun setAssignee(id: Int, u: User, b: JsonObject): Any {
        val i = staffIssue(id, u)
        val a = b.s("assignee_id")?.toInt()
        if (a != null && user(a)?.staffOf(category(i.categoryId)!!.organizationId) != true) invalid("assignee_id", "is not assignable")
        i.assigneeId = a
        return issueJson(i, u)
    }

    fun setDueAt(id: Int, u: User, b: JsonObject): Any {
        val i = staffIssue(id, u)
        val d = b.s("due_at")?.takeIf { it.isNotBlank() }
        i.dueAt = d?.let { runCatching { LocalDate.parse(it).toString() }.getOrElse { invalid("due_at", "is not a date (yyyy-mm-dd)") } }
        return issueJson(i, u)
    }
}
