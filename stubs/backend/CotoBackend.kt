// Stand-in for the app's backend, which can't be had: a small HTTP server on this machine with
// in-memory state, answering the endpoints that the app's jobs call. Started by the README's start
// command and in-process by the tests; the app reaches it through BaseUrl (see DefaultSettingsFactory).
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class CotoBackend(port: Int = 0) {

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val gson = Gson()

    /** Users by id, as the user endpoints return them. */
    val users = ConcurrentHashMap<String, JsonObject>()

    /** Access token to user id, for the sessions that sign-in hands out. */
    val sessions = ConcurrentHashMap<String, String>()

    /** Refresh token to user id. */
    val refreshTokens = ConcurrentHashMap<String, String>()

    /** Tooltips each user has still to see. */
    val toolTips = ConcurrentHashMap<String, MutableList<String>>()

    /** The app configuration that api/configurations serves, per platform. */
    val config: JsonObject = defaultConfig()

    /** Routes are tried in order; the first whose method and path pattern match answers. */
    private val routes = mutableListOf<Route>()

    class Request(val exchange: HttpExchange, val path: List<String>, val body: JsonObject?) {
        val userId: String? get() = token?.let { backendOf(exchange).sessions[it] }
        val token: String? get() = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        private fun backendOf(exchange: HttpExchange) = exchange.getAttribute("backend") as CotoBackend
    }

    class Response(val code: Int, val body: Any?, val headers: Map<String, String> = emptyMap())

    private class Route(val method: String, val pattern: List<String>, val auth: Boolean, val handler: (Request) -> Response)

    /** A pattern like "api/users/{id}" matches by segment; {name} matches any one segment. */
    fun route(method: String, pattern: String, auth: Boolean = false, handler: (Request) -> Response) {
        routes += Route(method, pattern.split('/'), auth, handler)
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** The account endpoints (sign-up, sign-in, onboarding, verification, profile, settings). */
    val accounts = AccountRoutes(this).also { it.register() }

    /** The in-app notification endpoints (list, unread count, anchors, tap status, deactivate). */
    val notifications = NotificationRoutes(this).also { it.register() }

    /** The post endpoints and the home feed made from the posts (feed part). */
    val posts = PostRoutes(this).also { it.register() }

    /** The community endpoints (communities, memberships and join requests, categories). */
    val communityRoutes = CommunityRoutes(this).also { it.register() }

    /** Connections, contacts and search (connect, accept, reject, withdraw, disconnect, lists). */
    val connect = ConnectRoutes(this).also { it.register() }

    /** Community discovery and search: the explore page's rails and the community, post and category searches. */
    val explore = ExploreRoutes(this).also { it.register() }

    /** Pixel analytics events, one by one and in bulk. */
    val pixel = PixelRoutes(this).also { it.register() }

    /** The profile's configuration links (legal, loyalty, rewards, NFT) and the pages they open. */
    val profile = ProfileRoutes(this).also { it.register() }

    /** The people search of global search (search part). */
    val search = SearchRoutes(this).also { it.register() }

    init {
        route("GET", "api/configurations/{platform}/{version}") {
            Response(200, config, mapOf("x-correlation-id" to UUID.randomUUID().toString()))
        }
        route("GET", "api/users/gettooltipconfigdata", auth = true) { request ->
            val pending = toolTips[request.userId].orEmpty()
            Response(200, mapOf("toolTips" to pending.toList()))
        }
        route("GET", "api/users/{id}", auth = true) { request ->
            users[request.path[2]]?.let { Response(200, it) } ?: error(404, "User not found")
        }
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
    }

    fun start(): CotoBackend = apply { server.start() }

    fun stop() {
        server.stop(0)
        notifications.socket.stop()
    }

    /**
     * Adds a user with the given verification state and signs it in: returns the user id and the
     * access and refresh tokens that the app stores after sign-in.
     */
    fun addSignedInUser(userName: String, genderVerificationStatus: String): Triple<String, String, String> = with(accounts) {
        val id = newUser()
        users.getValue(id).addProperty("userName", userName)
        setVerification(users.getValue(id), genderVerificationStatus)
        val (access, refresh) = issueTokens(id)
        Triple(id, access, refresh)
    }

    fun error(code: Int, message: String) =
        Response(code, mapOf("code" to code.toString(), "errors" to emptyList<Any>(), "message" to message))

    private fun handle(exchange: HttpExchange) {
        exchange.setAttribute("backend", this)
        val path = exchange.requestURI.path.trim('/').split('/')
        val response = try {
            // A literal segment wins over a {placeholder}: api/users/gettooltipconfigdata before api/users/{id}.
            val route = routes.filter { it.method == exchange.requestMethod && matches(it.pattern, path) }
                .minByOrNull { route -> route.pattern.count { it.startsWith("{") } }
            val text = exchange.requestBody.readBytes().decodeToString()
            exchange.setAttribute("text", text)
            val body = if (text.isBlank()) null else runCatching { JsonParser.parseString(text) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject
            val request = Request(exchange, path, body)
            when {
                route == null -> error(404, "No such endpoint")
                route.auth && request.userId == null -> error(401, "Unauthorized")
                else -> route.handler(request)
            }
        } catch (e: Exception) {
            Response(500, mapOf("message" to e.toString()))
        }
        println("backend: ${exchange.requestMethod} ${exchange.requestURI} -> ${response.code}")
        val bytes = when (val body = response.body) { null -> ByteArray(0); is ByteArray -> body; else -> gson.toJson(body).toByteArray() }
        response.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.responseHeaders.add("Content-Type", if (response.body is ByteArray) "image/png" else "application/json")
        exchange.sendResponseHeaders(response.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun matches(pattern: List<String>, path: List<String>) =
        pattern.size == path.size && pattern.indices.all { pattern[it].startsWith("{") || pattern[it] == path[it] }

    private fun defaultConfig() = JsonObject().apply {
        add("login_methods", JsonArray().apply { add("email"); add("mobile"); add("google") })
        add("welcome_screen", obj("image_url" to "", "visibility" to true))
        add("android_app_update", obj("minimum_build_number" to 1, "latest_build_number" to 167,
            "latest_android_app_version" to "1.9.1", "playStoreUrl" to ""))
        add("veldeVioConfig", obj("timeoutInMs" to 30000, "maxDurationInMs" to 10000,
            "pollingDurationInMs" to 2000, "allowedAttemptsPerSession" to 3))
        add("facialRevalidationConfig", obj("max_session_limit" to 5, "max_limit_in_minutes" to 10,
            "last_app_open_day_limit" to 30, "allowedAttemptsPerSession" to 3))
        add("createPostConfig", JsonObject().apply {
            add("allowedTypes", JsonArray().apply { add("TEXT"); add("IMAGE"); add("VIDEO") })
        })
        addProperty("is_email_otp_enabled", true)
        addProperty("is_invitation_mandatory", false)
        addProperty("fenriro_token", "")
        addProperty("supportEmail", "support@localhost")
        add("history_setting", obj("visibility" to true))
        add("personalise_your_experience", obj("visibility" to true))
    }

    private fun obj(vararg pairs: Pair<String, Any>) = gson.toJsonTree(mapOf(*pairs)).asJsonObject
}
