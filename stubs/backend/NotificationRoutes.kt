// Part of the backend stand-in (see CotoBackend): the in-app notification endpoints over an
// in-memory list per user. notify() is how the other routes give a user a notification.
package backend

import backend.CotoBackend.Request
import backend.CotoBackend.Response
import com.google.gson.JsonObject
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class NotificationRoutes(private val backend: CotoBackend) {

    private val ids = AtomicInteger()

    /** Each user's notifications, newest last. */
    val notifications = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** Per user, the id of the newest notification when the count was last cleared. */
    private val anchors = ConcurrentHashMap<String, Int>()

    /** The live socket that pushes each new notification to its user. */
    val socket = NotificationSocket()

    fun notify(userId: String, typeName: String, payload: JsonObject): JsonObject = JsonObject().apply {
        addProperty("id", ids.incrementAndGet())
        addProperty("userId", userId)
        addProperty("typeName", typeName)
        addProperty("createdTimeInUtc", Instant.now().toString())
        addProperty("isActive", true)
        addProperty("isTapped", false)
        addProperty("isLikedByLoggedInUser", false)
        add("payload", payload)
        synchronized(notifications) { notifications.getOrPut(userId) { mutableListOf() }.add(this) }
        socket.push(userId, toString())
    }

    /**
     * The payload of a notification about what [userId] did, as the app's cards read it: who did it (id, name,
     * avatar), the other [fields] (community, post), and the message written from the user's name, which the
     * card highlights where it finds the names in it.
     */
    fun from(userId: String, vararg fields: Pair<String, String>, message: (String) -> String) = JsonObject().apply {
        val user = backend.users[userId]
        val name = user?.get("userName")?.asString.orEmpty()
        addProperty("userId", userId)
        addProperty("userName", name)
        addProperty("userAvtarURL", user?.get("avatar")?.asString.orEmpty())
        fields.forEach { (key, value) -> addProperty(key, value) }
        addProperty("message", message(name))
    }

    private fun active(userId: String) = synchronized(notifications) {
        notifications[userId].orEmpty().filter { it["isActive"].asBoolean }.reversed()
    }

    private fun query(request: Request, name: String): String? =
        request.exchange.requestURI.query?.split('&')?.map { it.split('=', limit = 2) }
            ?.firstOrNull { it[0] == name }?.getOrNull(1)

    private fun find(request: Request): JsonObject? {
        val id = query(request, "notificationId")?.toIntOrNull() ?: return null
        return synchronized(notifications) { notifications.values.flatten().firstOrNull { it["id"].asInt == id } }
    }

    fun register() = with(backend) {
        // The app's socket address: the signed-in user is sent on to the socket's own port.
        route("GET", "ws", auth = true) { request ->
            Response(307, null, mapOf("Location" to "http://127.0.0.1:${socket.port}/${request.userId}"))
        }
        route("GET", "api/notifications/users/{userId}", auth = true) { request ->
            val all = active(request.path[3])
            val size = query(request, "pageSize")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
            val start = query(request, "pageCursor")?.toIntOrNull() ?: 0
            val page = start / size
            val next = start + size
            Response(200, mapOf(
                "totalPageCount" to (all.size + size - 1) / size,
                "currentPage" to page,
                "prevPage" to maxOf(page - 1, 0),
                "nextPage" to if (next < all.size) page + 1 else 0,
                "prevPageCursor" to if (start > 0) maxOf(start - size, 0).toString() else "",
                "nextPageCursor" to if (next < all.size) next.toString() else "",
                "datas" to all.drop(start).take(size),
            ))
        }
        route("GET", "api/notifications/users/{userId}/unread-count", auth = true) { request ->
            val anchor = anchors[request.path[3]] ?: 0
            Response(200, mapOf("count" to active(request.path[3]).count { it["id"].asInt > anchor }))
        }
        route("POST", "api/notifications/users/{userId}/anchors", auth = true) { request ->
            anchors[request.path[3]] = active(request.path[3]).maxOfOrNull { it["id"].asInt } ?: 0
            Response(200, null)
        }
        route("PATCH", "api/UpdateNotificationTapStatus", auth = true) { request ->
            find(request)?.let { it.addProperty("isTapped", true); Response(200, null) } ?: error(404, "Notification not found")
        }
        route("PATCH", "api/DeactivateNotification", auth = true) { request ->
            find(request)?.let { it.addProperty("isActive", false); Response(200, null) } ?: error(404, "Notification not found")
        }
    }
}
