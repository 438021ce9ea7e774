// Part of the backend stand-in (see CotoBackend): posts in communities and the home feed made from
// them, newest first; likes, comments, reports and blocks, over in-memory lists (a like or comment by another user
// notifies the post's owner); hashtag and mention suggestions from them.
package backend

import backend.CotoBackend.Request
import backend.CotoBackend.Response
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PostRoutes(private val backend: CotoBackend) {

    /** Every post, oldest first. */
    val posts = mutableListOf<JsonObject>()

    /** Every comment, oldest first. */
    val comments = mutableListOf<JsonObject>()

    /** Who likes each post and each comment, by id. */
    val likes = ConcurrentHashMap<String, MutableSet<String>>()
    val commentLikes = ConcurrentHashMap<String, MutableSet<String>>()

    /** Uploaded post media by id: a picture, a video, or a video's poster picture. */
    val assets = ConcurrentHashMap<String, JsonObject>()

    /** The reports made, and the posts and comments each user has blocked. */
    val reports = mutableListOf<JsonObject>()
    val blocked = ConcurrentHashMap<String, MutableSet<String>>()

    /** The topics a post or comment can be reported for. */
    val reasons = listOf("Spam", "Hate speech", "Violence", "Other").mapIndexed { index, title ->
        mapOf("id" to "reason-${index + 1}", "type" to "content", "title" to title, "isActive" to 1)
    }

    private fun post(id: String) = synchronized(posts) { posts.firstOrNull { it["id"].asString == id } }

    private fun comment(id: String) = synchronized(comments) { comments.firstOrNull { it["id"].asString == id } }

    private fun like(store: ConcurrentHashMap<String, MutableSet<String>>, id: String, userId: String, doLike: Boolean) {
        val set = store.getOrPut(id) { ConcurrentHashMap.newKeySet() }
        if (doLike) set += userId else set -= userId
    }

    /** A post as userId sees it: its like and comment counts and whether userId likes it. */
    fun viewed(post: JsonObject, userId: String): JsonObject = post.deepCopy().apply {
        val id = post["id"].asString
        addProperty("likeCount", likes[id].orEmpty().size)
        addProperty("likeStatusOfCurrentUser", userId in likes[id].orEmpty())
        addProperty("commentCount", synchronized(comments) { comments.count { it["postId"].asString == id } })
    }

    private fun viewedComment(comment: JsonObject, userId: String): JsonObject = comment.deepCopy().apply {
        val id = comment["id"].asString
        addProperty("likeCount", commentLikes[id].orEmpty().size)
        addProperty("likeStatusOfCurrentUser", userId in commentLikes[id].orEmpty())
    }

    private fun report(request: Request, type: String, id: String): Response {
        val reasonId = request.body?.get("reason_id")?.asString ?: return backend.error(400, "A reason is needed")
        val reason = reasons.firstOrNull { it["id"] == reasonId } ?: return backend.error(400, "No such reason")
        val report = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("type", type)
            addProperty("targetId", id)
            addProperty("createdAt", Instant.now().toString())
            add("reporter", backend.users[request.userId!!])
            add("reason", com.google.gson.Gson().toJsonTree(reason))
        }
        synchronized(reports) { reports += report }
        return Response(200, report)
    }

    /** Adds a post by userId to the community, as the create-post endpoint does. */
    fun addPost(userId: String, communityId: String, body: JsonObject): JsonObject = JsonObject().apply {
        addProperty("id", UUID.randomUUID().toString())
        addProperty("kind", body["kind"]?.asString ?: "text")
        addProperty("title", body["title"]?.asString ?: "")
        addProperty("description", body["description"]?.asString ?: "")
        addProperty("textReadable", body["textReadable"]?.asString ?: "")
        addProperty("channelId", body["channelId"]?.asString ?: "")
        addProperty("likeCount", 0)
        addProperty("likeStatusOfCurrentUser", false)
        addProperty("commentCount", 0)
        add("embeds", body["embeds"] ?: JsonArray())
        add("assets", JsonArray().apply {
            body["assetIds"]?.asJsonArray?.forEach { add(assets[it.asString] ?: JsonObject().apply { add("id", it) }) }
        })
        add("community", JsonObject().apply { addProperty("id", communityId) })
        add("createdBy", backend.users[userId] ?: JsonObject().apply { addProperty("id", userId) })
        addProperty("createdAt", Instant.now().toString())
        addProperty("postLink", "")
        synchronized(posts) { posts += this }
    }

    /** Tells the post's owner, when another user, what [userId] did to it, as a notification of [type]. */
    private fun notifyOwner(post: JsonObject, userId: String, type: String, did: String) {
        val owner = post["createdBy"].asJsonObject["id"].asString
        if (owner == userId) return
        val name = post["title"].asString.ifEmpty { post["textReadable"].asString }
        val communityId = post["community"].asJsonObject["id"].asString
        val community = backend.communityRoutes.communities[communityId]?.title.orEmpty()
        backend.notifications.notify(owner, type, backend.notifications.from(userId, "postId" to post["id"].asString,
            "postName" to name, "communityId" to communityId, "communityName" to community) { "$it $did your post $name" })
    }

    private fun query(request: Request, name: String): String? =
        request.exchange.requestURI.query?.split('&')?.map { it.split('=', limit = 2) }
            ?.firstOrNull { it[0] == name }?.getOrNull(1)

    /** The render template of a post's row, from its kind. */
    fun template(post: JsonObject) = when (post["kind"].asString.uppercase()) {
        "IMAGE" -> "widget_image_post"
        "VIDEO" -> "widget_video_post"
        else -> "widget_text_post"
    }

    fun register() = with(backend) {
        route("POST", "api/communities/{communityId}/posts", auth = true) { request ->
            val body = request.body ?: return@route error(400, "Missing body")
            Response(200, addPost(request.userId!!, request.path[2], body))
        }
        route("GET", "api/communities/posts/{postId}", auth = true) { request ->
            post(request.path[3])?.let { Response(200, viewed(it, request.userId!!)) } ?: error(404, "Post not found")
        }
        route("GET", "api/posts/{postId}/share-link", auth = true) { request ->
            post(request.path[2])?.let {
                Response(200, mapOf("referralLinkUrl" to "${url}p/${it["id"].asString}", "message" to it["title"].asString))
            } ?: error(404, "Post not found")
        }
        route("POST", "apis/communities/{communityId}/posts/{postId}/like", auth = true) { request ->
            val post = post(request.path[4]) ?: return@route error(404, "Post not found")
            val doLike = request.body?.get("do_like")?.asBoolean ?: false
            if (doLike && request.userId !in likes[post["id"].asString].orEmpty()) notifyOwner(post, request.userId!!, "like_post", "clapped on")
            like(likes, post["id"].asString, request.userId!!, doLike)
            Response(200, mapOf("status" to "success"))
        }
        route("GET", "apis/communities/{communityId}/posts/{postId}/liked_by_users", auth = true) { request ->
            val likers = likes[request.path[4]].orEmpty().mapNotNull { users[it] }
            Response(200, mapOf("likeCount" to likers.size, "type" to "post", "currentPage" to 0, "nextPage" to 0,
                "nextPageCursor" to "", "prevPageCursor" to "", "totalPageCount" to 1, "users" to likers))
        }
        // "Connect all" from a post's likes: asks each liker the caller is not yet connected to or asking.
        route("POST", "apis/communities/{communityId}/posts/{postId}/connectBulk", auth = true) { request ->
            val me = request.userId!!
            likes[request.path[4]].orEmpty().filter { it != me && backend.connect.status(me, it) == "not-connected" }
                .forEach { backend.connect.requests += me to it }
            Response(200, mapOf("status" to "success"))
        }
        route("DELETE", "apis/communities/{communityId}/posts/{postId}", auth = true) { request ->
            val post = post(request.path[4]) ?: return@route error(404, "Post not found")
            if (post["createdBy"].asJsonObject["id"]?.asString != request.userId) return@route error(403, "Not the post's author")
            synchronized(this@PostRoutes.posts) { this@PostRoutes.posts.remove(post) }
            Response(200, mapOf("status" to "deleted"))
        }
        route("POST", "apis/communities/{communityId}/posts/{postId}/comment", auth = true) { request ->
            val post = post(request.path[4]) ?: return@route error(404, "Post not found")
            val body = request.body ?: return@route error(400, "Missing body")
            val comment = JsonObject().apply {
                addProperty("id", UUID.randomUUID().toString())
                addProperty("type", "comment")
                addProperty("postId", post["id"].asString)
                addProperty("communityId", request.path[2])
                addProperty("comment", body["description"]?.asString ?: "")
                addProperty("textReadable", body["textReadable"]?.asString ?: "")
                add("embeds", body["embeds"] ?: JsonArray())
                add("createdBy", users[request.userId!!])
                addProperty("likeCount", 0)
                addProperty("likeStatusOfCurrentUser", false)
                addProperty("createdAt", Instant.now().toString())
            }
            synchronized(comments) { comments += comment }
            notifyOwner(post, request.userId!!, "comment_on_your_post", "commented on")
            Response(200, comment)
        }
        route("GET", "apis/communities/{communityId}/posts/{postId}/all_comments", auth = true) { request ->
            val hidden = blocked[request.userId].orEmpty()
            val list = synchronized(comments) { comments.filter { it["postId"].asString == request.path[4] && it["id"].asString !in hidden } }
            Response(200, mapOf("id" to request.path[4], "type" to "comments", "msg" to "", "hasError" to false,
                "currentPage" to 0, "nextPage" to 0, "prevPage" to 0, "totalPageCount" to 1, "nextPageCursor" to "",
                "prevPageCursor" to "", "comments" to list.map { viewedComment(it, request.userId!!) }))
        }
        route("POST", "apis/comments/{commentId}/like", auth = true) { request ->
            comment(request.path[2]) ?: return@route error(404, "Comment not found")
            like(commentLikes, request.path[2], request.userId!!, request.body?.get("do_like")?.asBoolean ?: false)
            Response(200, mapOf("status" to "success"))
        }
        route("DELETE", "apis/comments/{commentId}", auth = true) { request ->
            val comment = comment(request.path[2]) ?: return@route error(404, "Comment not found")
            synchronized(comments) { comments.remove(comment) }
            Response(200, mapOf("status" to "deleted", "message" to ""))
        }
        route("GET", "apis/reports/reportable_topics", auth = true) {
            Response(200, reasons)
        }
        route("POST", "apis/communities/{communityId}/posts/{postId}/report", auth = true) { request ->
            post(request.path[4]) ?: return@route error(404, "Post not found")
            report(request, "post", request.path[4])
        }
        route("POST", "apis/comments/{commentId}/report", auth = true) { request ->
            comment(request.path[2]) ?: return@route error(404, "Comment not found")
            report(request, "comment", request.path[2])
        }
        route("POST", "apis/moderation/blockPost", auth = true) { request ->
            blocked.getOrPut(request.userId!!) { mutableSetOf() } += request.body?.get("postId")?.asString.orEmpty()
            Response(200, null)
        }
        route("POST", "apis/moderation/blockComment", auth = true) { request ->
            blocked.getOrPut(request.userId!!) { mutableSetOf() } += request.body?.get("commentId")?.asString.orEmpty()
            Response(200, null)
        }
        // Post media, as multipart parts Kind (1 picture, 2 video, 3 a video's poster), MediaId and
        // the file; the answer names the stored asset.
        route("POST", "api/communities/posts/asset", auth = true) { request ->
            val headers = request.exchange.requestHeaders
            if (headers.getFirst("Content-Type")?.startsWith("multipart/") != true) return@route error(400, "File missing")
            val parts = request.exchange.getAttribute("text") as? String ?: ""
            fun part(name: String) = Regex("name=\"$name\"\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)").find(parts)?.groupValues?.get(1).orEmpty()
            val kind = when (part("Kind")) { "2" -> "video"; "3" -> "poster_video_image"; else -> "image" }
            val id = UUID.randomUUID().toString()
            val asset = JsonObject().apply {
                addProperty("id", id); addProperty("mediaId", id); addProperty("type", kind); addProperty("kind", kind)
                addProperty("url", "${url}assets/$id"); addProperty("originalUrl", "${url}assets/$id")
                addProperty("width", 0); addProperty("height", 0)
                addProperty("posterOf", part("MediaId"))
            }
            assets[id] = asset
            Response(200, asset)
        }
        // A user's communities by participation (the Create tab lists those created or joined); an
        // empty user id means the caller.
        route("GET", "api/communities", auth = true) { request ->
            val userId = query(request, "userId")?.takeIf { it.isNotEmpty() } ?: request.userId!!
            val wanted = query(request, "participationStatus").orEmpty()
            val all = communityRoutes.communities.values.filter { community ->
                val owner = community.ownerId == userId
                val member = userId in community.members
                when (wanted) {
                    "created" -> owner
                    "joined" -> member
                    "requested" -> userId in community.requests
                    "created_joined", "" -> owner || member
                    else -> false
                }
            }.sortedBy { it.title }.map { communityRoutes.toJson(it, request.userId) }
            val start = query(request, "pageCursor")?.toIntOrNull() ?: 0
            val next = start + 20
            // The profile's community tabs show the counts of both kinds; each card shows the
            // caller's own participation (join, request or joined).
            val communities = communityRoutes.communities.values
            Response(200, mapOf(
                "totalCreatedCount" to communities.count { it.ownerId == userId },
                "totalJoinedCount" to communities.count { userId in it.members },
                "communities" to all.drop(start).take(20),
                "nextPageCursor" to if (next < all.size) next.toString() else "",
            ))
        }
        route("GET", "recommendation/discovery/home", auth = true) { request ->
            val hidden = blocked[request.userId].orEmpty()
            val all = synchronized(this@PostRoutes.posts) { this@PostRoutes.posts.reversed() }
                .filter { it["id"].asString !in hidden }.map { viewed(it, request.userId!!) }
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
        route("GET", "search/hashtag", auth = true) { request ->
            // The hashtags of the posts' texts that start with the typed text, the most used first.
            val q = query(request, "q").orEmpty().removePrefix("#").lowercase()
            val limit = query(request, "limit")?.toIntOrNull() ?: 10
            val tags = synchronized(this@PostRoutes.posts) { this@PostRoutes.posts.toList() }
                .flatMap { post: JsonObject ->
                    Regex("#(\\w+)").findAll(post["textReadable"].asString + " " + post["description"].asString).map { m -> m.groupValues[1] }.toList()
                }
                .filter { it.lowercase().startsWith(q) }
                .groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.take(limit)
                .map { mapOf("id" to it.key.lowercase(), "type" to "hashtag", "tag" to it.key) }
            Response(200, mapOf("currentPage" to 0, "nextPage" to 0, "prevPage" to 0, "nextPageCursor" to "", "prevPageCursor" to "",
                "totalPageCount" to 1, "type" to "hashtag", "hashtags" to tags))
        }
        route("GET", "search/usersandcommunities", auth = true) { request ->
            // The users and communities whose names start with the typed text, for @mentions.
            val q = query(request, "q").orEmpty().removePrefix("@").lowercase()
            val limit = query(request, "limit")?.toIntOrNull() ?: 10
            val users = backend.users.values.filter { it["userName"]?.asString.orEmpty().lowercase().startsWith(q) }
                .map { mapOf("id" to it["id"].asString, "aliasId" to it["id"].asString, "type" to "user", "userName" to it["userName"].asString) }
            val communities = backend.communityRoutes.communities.values.filter { it.title.lowercase().startsWith(q) }
                .map { mapOf("id" to it.id, "type" to "community", "communityName" to it.title) }
            Response(200, mapOf("currentPage" to 0, "nextPage" to 0, "prevPage" to 0, "nextPageCursor" to "", "prevPageCursor" to "",
                "totalPageCount" to 1, "type" to "usersandcommunities", "usersandcommunities" to (users + communities).take(limit)))
        }
    }
}
