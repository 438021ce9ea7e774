// Part of the backend stand-in (see CotoBackend): connections between users. A request goes from
// one user to another and is accepted, rejected, withdrawn, or ended by a disconnect; each user's
// lists are read back from the same in-memory state, with the status seen from the reader. Also
// the address books that contacts sync uploads, the search over them, and the session worker's
// re-verification check.
package backend

import backend.CotoBackend.Request
import backend.CotoBackend.Response
import com.google.gson.JsonObject

class ConnectRoutes(private val backend: CotoBackend) {

    /** Open requests as (from, to). */
    val requests: MutableSet<Pair<String, String>> = java.util.Collections.synchronizedSet(LinkedHashSet())

    /** Connections, each stored once per direction. */
    val connections: MutableSet<Pair<String, String>> = java.util.Collections.synchronizedSet(LinkedHashSet())

    /** New sessions each user has opened since the last re-verification check that updated the status. */
    val sessionCounts = java.util.concurrent.ConcurrentHashMap<String, Int>()

    /** Each user's uploaded address book: contactName, contactNumber, countryCode. */
    val contacts = java.util.concurrent.ConcurrentHashMap<String, List<JsonObject>>()

    /** The status of other as viewer sees it, in the values of the app's ConnectionType. */
    fun status(viewer: String, other: String): String = when {
        (viewer to other) in connections -> "connected"
        (viewer to other) in requests -> "requested"
        (other to viewer) in requests -> "pending"
        viewer == other -> ""
        else -> "not-connected"
    }

    fun userFor(viewer: String, id: String): JsonObject =
        (backend.users[id]?.deepCopy() ?: JsonObject().apply { addProperty("id", id) })
            .apply { addProperty("connectionStatus", status(viewer, id)) }

    private fun query(request: Request, name: String): String? =
        request.exchange.requestURI.query?.split('&')?.map { it.split('=', limit = 2) }
            ?.firstOrNull { it[0] == name }?.getOrNull(1)?.let { java.net.URLDecoder.decode(it, "UTF-8") }

    /** A page of 20 ids from the offset in pageCursor, with the counts of the list's owner. */
    fun page(request: Request, owner: String, ids: List<String>, type: String): Response {
        val start = query(request, "pageCursor")?.toIntOrNull() ?: 0
        val next = start + PAGE_SIZE
        return Response(200, mapOf(
            "id" to owner, "type" to type,
            "currentPage" to start / PAGE_SIZE, "prevPage" to maxOf(start / PAGE_SIZE - 1, 0),
            "nextPage" to if (next < ids.size) start / PAGE_SIZE + 1 else 0,
            "totalPageCount" to (ids.size + PAGE_SIZE - 1) / PAGE_SIZE,
            "nextPageCursor" to if (next < ids.size) next.toString() else "",
            "prevPageCursor" to if (start > 0) maxOf(start - PAGE_SIZE, 0).toString() else "",
            "connections" to ids.drop(start).take(PAGE_SIZE).map { userFor(request.userId!!, it) },
            "totalAccepted" to connections.count { it.first == owner },
            "totalPending" to requests.count { it.second == owner },
            "totalRequested" to requests.count { it.first == owner },
        ))
    }

    private fun change(request: Request, allowed: Boolean, action: () -> Unit): Response =
        if (allowed) {
            action(); Response(200, mapOf("success" to true))
        } else backend.error(400, "No such connection or request")

    /**
     * The caller's uploaded contacts whose name holds q: a platform user (matched by number) as
     * that user with its connection status, anyone else as an invitee row.
     */
    private fun searchContacts(request: Request): Response {
        val me = request.userId!!
        val q = query(request, "q").orEmpty().lowercase()
        val rows = contacts[me].orEmpty().filter { it["contactName"].asString.lowercase().contains(q) }.map { row ->
            val number = row["contactNumber"].asString
            backend.users.values.firstOrNull { it["mobileNumber"]?.asString == number }?.let { userFor(me, it["id"].asString) }
                ?: JsonObject().apply {
                    addProperty("id", "contact-" + number); addProperty("type", "invitie")
                    addProperty("contactName", row["contactName"].asString); addProperty("mobileNumber", number)
                }
        }
        val size = query(request, "limit")?.toIntOrNull()?.takeIf { it > 0 } ?: PAGE_SIZE
        val start = query(request, "pageCursor")?.toIntOrNull() ?: 0
        val next = start + size
        return Response(200, mapOf("type" to "contact", "currentPage" to start / size,
            "nextPageCursor" to if (next < rows.size) next.toString() else "", "prevPageCursor" to "",
            "totalPageCount" to (rows.size + size - 1) / size, "users" to rows.drop(start).take(size)))
    }

    /** Invites the caller has dismissed, by contact id. */
    val disabledInvites: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

    private fun platformUserWith(number: String) = backend.users.values.firstOrNull { it["mobileNumber"]?.asString == number }

    /** A page of rows from the offset in pageCursor, limit rows long. */
    private fun rowsPage(request: Request, type: String, rows: List<Any>): Response {
        val size = query(request, "limit")?.toIntOrNull()?.takeIf { it > 0 } ?: PAGE_SIZE
        val start = query(request, "pageCursor")?.toIntOrNull() ?: 0
        val next = start + size
        return Response(200, mapOf("type" to type, "currentPage" to start / size, "totalPageCount" to (rows.size + size - 1) / size,
            "nextPageCursor" to if (next < rows.size) next.toString() else "", "prevPageCursor" to "",
            "users" to rows.drop(start).take(size)))
    }

    fun register() = with(backend) {
        // The session worker's re-verification check: a new session is counted; re-verification is
        // needed once the count reaches the configured session limit, and a check that updates the
        // status starts the count over.
        route("POST", "api/users/check-facial-revalidation-criteria", auth = true) { request ->
            val me = request.userId!!
            val sessions = sessionCounts.merge(me, if (request.body?.get("isNewSession")?.asBoolean == true) 1 else 0, Int::plus)!!
            val needed = sessions >= config.getAsJsonObject("facialRevalidationConfig").get("max_session_limit").asInt
            if (request.body?.get("updateRevalidationStatus")?.asBoolean == true) sessionCounts[me] = 0
            Response(200, mapOf("isFacialRevalidationNeeded" to needed))
        }
        route("GET", "apis/users/contacts/platform_users", auth = true) { request ->
            val me = request.userId!!
            rowsPage(request, "platform_users", contacts[me].orEmpty()
                .mapNotNull { platformUserWith(it["contactNumber"].asString)?.get("id")?.asString }
                .filter { it != me }.distinct().map { userFor(me, it) })
        }
        route("GET", "apis/users/contacts/invities", auth = true) { request ->
            val me = request.userId!!
            rowsPage(request, "invities", contacts[me].orEmpty().filter { platformUserWith(it["contactNumber"].asString) == null }.map {
                val id = "contact-" + it["contactNumber"].asString
                mapOf("id" to id, "userId" to me, "contactName" to it["contactName"].asString,
                    "contactNumber" to it["contactNumber"].asString, "isInviteDisabled" to (id in disabledInvites))
            })
        }
        route("DELETE", "search/contact/{contactId}/disable-invite", auth = true) { request ->
            disabledInvites += request.path[2]
            Response(200, mapOf("success" to true, "status" to "success"))
        }
        route("GET", "search/contact", auth = true) { request -> searchContacts(request) }
        route("POST", "apis/users/contacts", auth = true) { request ->
            val rows = request.body?.getAsJsonArray("contacts")?.map { it.asJsonObject }
            if (rows == null) error(400, "contacts required")
            else { contacts[request.userId!!] = rows; Response(200, mapOf("success" to true, "status" to "success")) }
        }
        route("POST", "apis/users/{userId}/connect", auth = true) { request ->
            val me = request.userId!!
            val other = request.path[2]
            change(request, users.containsKey(other) && status(me, other) == "not-connected") {
                requests += me to other
                notifications.notify(other, "user_connect_request", notifications.from(me) { "$it wants to connect with you" })
            }
        }
        route("POST", "apis/users/{userId}/accept", auth = true) { request ->
            val me = request.userId!!
            val other = request.path[2]
            change(request, (other to me) in requests) {
                requests -= other to me
                connections += me to other
                connections += other to me
            }
        }
        route("POST", "apis/users/{userId}/reject", auth = true) { request ->
            val pair = request.path[2] to request.userId!!
            change(request, pair in requests) { requests -= pair }
        }
        route("POST", "apis/users/{userId}/withdraw", auth = true) { request ->
            val pair = request.userId!! to request.path[2]
            change(request, pair in requests) { requests -= pair }
        }
        route("POST", "apis/users/{userId}/disconnect", auth = true) { request ->
            val me = request.userId!!
            val other = request.path[2]
            change(request, (me to other) in connections) {
                connections -= me to other
                connections -= other to me
            }
        }
        route("GET", "apis/users/{userId}/connections", auth = true) { request ->
            val owner = request.path[2]
            page(request, owner, connections.filter { it.first == owner }.map { it.second }, "connected")
        }
        route("GET", "apis/users/{userId}/connections-requests", auth = true) { request ->
            val owner = request.path[2]
            val type = query(request, "type") ?: "incoming"
            val ids = if (type == "outgoing") requests.filter { it.first == owner }.map { it.second }
            else requests.filter { it.second == owner }.map { it.first }
            page(request, owner, ids, type)
        }
    }

    /**
     * The connections-for-you rail in full (recommendation/expand/rail?id=connections_for_you):
     * a row for each user the caller is not connected to and has no request from, page by page from the offset in
     * pageCursor; one the caller has asked keeps its row as requested (its card withdraws).
     */
    fun connectionsRail(request: Request): Response {
        val me = request.userId!!
        val ids = backend.users.keys.filter { status(me, it) in setOf("not-connected", "requested") }.sorted()
        val start = query(request, "pageCursor")?.toIntOrNull() ?: 0
        val next = start + PAGE_SIZE
        return Response(200, mapOf("id" to CONNECTIONS_RAIL, "type" to "connections", "userId" to me,
            "currentPage" to start / PAGE_SIZE, "nextPageCursor" to if (next < ids.size) next.toString() else "",
            "prevPageCursor" to "", "response" to ids.drop(start).take(PAGE_SIZE).map { mapOf("id" to it, "type" to "user", "user" to userFor(me, it)) }))
    }

    companion object {
        const val PAGE_SIZE = 20
        const val CONNECTIONS_RAIL = "connections_for_you"
    }
}
