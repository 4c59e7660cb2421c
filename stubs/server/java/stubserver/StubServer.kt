// The server replacement: a small working stand-in for the app's server (HTTP on loopback), holding
// its data in memory, seeded from stubs/server/seed.json. Routes and the standalone main are here.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlin.text.Charsets.ISO_8859_1
import kotlin.text.Charsets.UTF_8

/**
 * Stands in for the app's server: a loopback HTTP server whose answers are computed from an
 * in-memory [State], seeded afresh from stubs/server/seed.json for each instance.
 */
class StubServer(port: Int = 0, seed: File = File(System.getProperty("stub.seed", "stubs/server/seed.json"))) {
    val state = State(seed.readText())
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port get() = http.address.port
    val baseUrl get() = "http://localhost:$port/"

    /** One request: the path's groups, the signed-in user (if the bearer token is live) and the body. */
    class Req(val ex: HttpExchange, val path: MatchResult, val user: User?, val body: ByteArray) {
        val query = params(ex.requestURI.rawQuery)
        val form by lazy { params(String(body, UTF_8)) }
        val json: JsonObject by lazy { if (body.isEmpty()) JsonObject() else JsonParser.parseString(String(body, UTF_8)).asJsonObject }
        fun id(n: Int = 1) = path.groupValues[n].toInt()
        fun d(k: String) = query[k]?.toDoubleOrNull() ?: throw Fail(400, "Parameter $k is required")
        fun me() = user ?: throw Fail(401, "Sign in required")
    }

    /** A raw answer: an image's bytes, or an empty body with a status. */
    class Raw(val code: Int, val type: String = "", val bytes: ByteArray = ByteArray(0))

    private val routes = mutableListOf<Triple<String, Regex, (Req) -> Any?>>()
    private fun on(method: String, path: String, handler: (Req) -> Any?) { routes += Triple(method, Regex("/$path"), handler) }

    init {
        val s = state
        s.base = baseUrl // the port is bound already, so URLs are right before start()
        on("POST", "oauth/token") { s.signIn(it.form["username"], it.form["password"]) }
        on("POST", "oauth/revoke") { s.revoke(it.form["token"]); emptyMap<String, Any>() }
        on("POST", "users") { r -> Raw(201) to s.register(r.json.s("name"), r.json.s("email"), r.json.s("password")) }
        on("DELETE", "session") { s.revoke(bearer(it.ex)); Raw(204) }
        on("GET", "me") { s.userJson(it.me()) }
        on("PUT", "me/current_membership") { s.setMembership(it.me(), it.json.get("membership_id")?.asInt) }
        on("GET", "places") { s.places(it.query["q"]) }
        on("GET", "places/nearest") { s.nearestPlace(it.d("lat"), it.d("lng")) }
        on("GET", "places/(\\d+)") { s.placeJson(s.place(it.id())) }
        on("GET", "places/(\\d+)/issues") {
            s.issuePage(it.id(), it.query["page"]?.toIntOrNull() ?: 1, it.query["per_page"]?.toIntOrNull() ?: PER_PAGE, it.user)
        }
        on("GET", "geocode") { r ->
            s.geocode(r.query["q"], if (r.query.containsKey("min_lat")) listOf(r.d("min_lat"), r.d("min_lng"), r.d("max_lat"), r.d("max_lng")) else null)
        }
        on("GET", "geocode/reverse") { s.reverse(it.d("lat"), it.d("lng")) }
        on("GET", "geocode/([\\w-]+)") { s.geocodeFetch(it.path.groupValues[1]) }
        on("GET", "notices") { s.notices(it.me()) }
        on("GET", "issues/duplicates") { s.duplicates(it.query["request_type_id"], it.d("lat"), it.d("lng"), it.user) }
        on("GET", "issues/(\\d+)") { s.issueJson(s.issue(it.id()), it.user) }
        on("POST", "issues/(\\d+)/vote") { s.vote(it.id(), it.me(), true) }
        on("POST", "issues/(\\d+)/revoke_vote") { s.vote(it.id(), it.me(), false) }
        on("POST", "issues") { Raw(201) to s.submit(it.json, it.user) }
        on("GET", "request_types") { s.categories(it.d("lat"), it.d("lng")) }
        on("GET", "request_types/([\\w-]+)") { s.categoryDetail(it.path.groupValues[1]) }
        on("GET", "remote_strings") { s.seed.remoteStrings }
        on("GET", "settings") { s.seed.settings }
        on("POST", "images") { r -> Raw(201) to multipart(r).let { (name, type, bytes) -> s.upload(name, type, bytes) } }
        on("GET", "images/([\\w.-]+)") { r -> s.images[r.path.groupValues[1]]?.let { Raw(200, it.first, it.second) } ?: throw Fail(404, "Image not found") }
        on("GET", "issues/(\\d+)/comments") { s.comments(it.id(), it.user) }
        on("POST", "issues/(\\d+)/comments") { Raw(201) to s.postComment(it.id(), it.me(), it.json) }
        on("POST", "comments/(\\d+)/flag") { s.flag(it.id(), it.user) }
        on("GET", "organizations/(\\d+)/canned_messages") { s.canned(it.id(), it.user) }
        on("GET", "organizations/(\\d+)/statuses") { s.statuses(it.id()) }
        on("GET", "organizations/(\\d+)/assignees") { s.assignees(it.id(), it.user) }
        on("PUT", "issues/(\\d+)/assignee") { s.setAssignee(it.id(), it.me(), it.json) }
        on("PUT", "issues/(\\d+)/due_at") { s.setDueAt(it.id(), it.me(), it.json) }
        http.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
    }

    fun start() = apply { http.start() }
    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        var answer: Any? = try {
            val body = ex.requestBody.readBytes()
            val (_, match, handler) = routes.firstNotNullOfOrNull { (m, re, h) -> re.matchEntire(path)?.takeIf { m == ex.requestMethod }?.let { Triple(m, it, h) } }
                ?: throw Fail(404, "No route for ${ex.requestMethod} $path")
            handler(Req(ex, match, state.userFor(bearer(ex)), body))
        } catch (f: Fail) {
            Raw(f.code) to mapOf("error" to f.message, "errors" to f.errors)
        } catch (e: Exception) {
            Raw(400) to mapOf("error" to (e.message ?: e.toString()))
        }
        var code = 200
        if (answer is Pair<*, *>) { code = (answer.first as Raw).code; answer = answer.second }
        if (answer is Raw) {
            if (answer.type.isNotEmpty()) ex.responseHeaders.add("Content-Type", answer.type)
            ex.sendResponseHeaders(answer.code, if (answer.bytes.isEmpty()) -1 else answer.bytes.size.toLong())
            ex.responseBody.write(answer.bytes)
            return
        }
        val bytes = gson.toJson(answer).toByteArray(UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    companion object {
        const val PER_PAGE = 10

        private fun bearer(ex: HttpExchange) = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()

        private fun params(raw: String?) = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

        /** The first file part of a multipart body: (filename, content type, bytes). */
        private fun multipart(r: Req): Triple<String, String, ByteArray> {
            val boundary = "--" + (r.ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
                ?.takeIf { it.isNotEmpty() } ?: throw Fail(400, "Multipart body required"))
            val text = String(r.body, ISO_8859_1) // one char per byte, so indexes are byte offsets
            for (part in text.split(boundary)) {
                val head = part.substringBefore("\r\n\r\n")
                val name = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
                val type = Regex("Content-Type: *([^\r\n]+)", RegexOption.IGNORE_CASE).find(head)?.groupValues?.get(1) ?: "application/octet-stream"
                return Triple(name, type, part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(ISO_8859_1))
            }
            throw Fail(422, "No image in the upload", mapOf("image" to listOf("can't be blank")))
        }
    }
}

/** Runs the server on its own: `StubServer <port>`, loopback only, until killed. */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 8089).start()
    println("Stub server listening on ${server.baseUrl}")
}
