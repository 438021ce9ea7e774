// Part of the backend stand-in (see CotoBackend): posts in communities and the home feed made from
// them, newest first, over an in-memory list.
package backend

import backend.CotoBackend.Request
import backend.CotoBackend.Response
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.util.UUID

class PostRoutes(private val backend: CotoBackend) {

    /** Every post, oldest first. */
    val posts = mutableListOf<JsonObject>()

    /** Adds a post by userId to the community, as the create-post endpoint does. */
    fun addPost(userId: String, communityId: String, body: JsonObject): JsonObject = JsonObject().apply {
        addProperty("id", UUID.randomUUID().toString())
        addProperty("kind", body["kind"]?.asString ?: "TEXT")
        addProperty("title", body["title"]?.asString ?: "")
        addProperty("description", body["description"]?.asString ?: "")
        addProperty("textReadable", body["textReadable"]?.asString ?: "")
        addProperty("channelId", body["channelId"]?.asString ?: "")
        addProperty("likeCount", 0)
        addProperty("likeStatusOfCurrentUser", false)
        addProperty("commentCount", 0)
        add("embeds", body["embeds"] ?: JsonArray())
        add("assets", JsonArray().apply { body["assetIds"]?.asJsonArray?.forEach { add(JsonObject().apply { add("id", it) }) } })
        add("community", JsonObject().apply { addProperty("id", communityId) })
        add("createdBy", backend.users[userId] ?: JsonObject().apply { addProperty("id", userId) })
        addProperty("createdAt", Instant.now().toString())
        addProperty("postLink", "")
        synchronized(posts) { posts += this }
    }

    private fun query(request: Request, name: String): String? =
        request.exchange.requestURI.query?.split('&')?.map { it.split('=', limit = 2) }
            ?.firstOrNull { it[0] == name }?.getOrNull(1)

    /** The render template of a post's row, from its kind. */
    private fun template(post: JsonObject) = when (post["kind"].asString.uppercase()) {
        "IMAGE" -> "widget_image_post"
        "VIDEO" -> "widget_video_post"
        else -> "widget_text_post"
    }

    fun register() = with(backend) {
        route("POST", "api/communities/{communityId}/posts", auth = true) { request ->
            val body = request.body ?: return@route error(400, "Missing body")
            Response(200, addPost(request.userId!!, request.path[2], body))
        }
        route("GET", "recommendation/discovery/home", auth = true) { request ->
            val all = synchronized(this@PostRoutes.posts) { this@PostRoutes.posts.reversed() }
            val limit = query(request, "limit")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
            val start = query(request, "pageCursor")?.toIntOrNull() ?: 0
            val next = start + limit
            val rows = all.drop(start).take(limit).map { post ->
                mapOf(
                    "id" to "row-" + post["id"].asString,
                    "rowName" to "",
                    "type" to "post",
                    "renderTemplate" to template(post),
                    "hasMore" to false,
                    "widgetDisplaySize" to 1,
                    "data" to listOf(mapOf("type" to "post", "id" to post["id"].asString, "post" to post)),
                )
            }
            Response(200, mapOf(
                "id" to "home",
                "type" to "home",
                "currentPage" to start / limit,
                "nextPage" to if (next < all.size) start / limit + 1 else 0,
                "prevPage" to maxOf(start / limit - 1, 0),
                "nextPageCursor" to if (next < all.size) next.toString() else "",
                "prevPageCursor" to if (start > 0) maxOf(start - limit, 0).toString() else "",
                "hasError" to false,
                "statusCode" to 200,
                "response" to rows,
            ))
        }
    }
}
