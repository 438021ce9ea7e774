// Part of the backend stand-in (see CotoBackend): communities, their memberships and join requests,
// and the categories a community is filed under, in memory.
package backend

import backend.CotoBackend.Request
import backend.CotoBackend.Response
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class CommunityRoutes(private val backend: CotoBackend) {

    class Community(
        val id: String,
        val ownerId: String,
        var title: String,
        var subTitle: String,
        var categoryId: String,
        var subCategoryIds: List<String>,
        var availabilityId: String,
        var joiningId: String,
    ) {
        val members = mutableListOf<String>()
        val requests = mutableListOf<String>()
        /** The uploaded pictures: "avatar" and "coverImage", each the address the server serves it at. */
        val images = mutableMapOf<String, String>()
    }

    val communities = ConcurrentHashMap<String, Community>()

    /** Categories, each with its subcategories (id to title). */
    val categories = linkedMapOf(
        "sports" to listOf("football", "cricket", "running", "yoga"),
        "music" to listOf("rock", "jazz", "classical"),
        "food" to listOf("baking", "street-food"),
    )

    private val availabilities = listOf("public" to "Public", "private" to "Private")
    private val joiningTypes = listOf("open" to "Open", "closed" to "Closed")

    private fun query(request: Request, name: String): String? =
        request.exchange.requestURI.rawQuery?.split('&')?.map { it.split('=', limit = 2) }
            ?.firstOrNull { it[0] == name }?.getOrNull(1)?.let { URLDecoder.decode(it, "UTF-8") }

    /** The user's own status in the community: the owner is a joined member (its ownership is the community's createdBy). */
    private fun status(community: Community, userId: String?) = when (userId) {
        community.ownerId, in community.members -> "joined"
        in community.requests -> "requested"
        else -> "notjoined"
    }

    private fun category(id: String, only: List<String>? = null) = JsonObject().apply {
        addProperty("id", id)
        addProperty("type", "category")
        addProperty("title", id.replaceFirstChar { it.uppercase() })
        addProperty("defaultColor", "#F2F2F2"); addProperty("pressedColor", "#D9D9D9"); addProperty("selectedColor", "#7B61FF")
        add("subCategories", JsonArray().apply {
            categories[id].orEmpty().filter { only == null || it in only }.forEach { add(subCategory(id, it)) }
        })
    }

    private fun subCategory(categoryId: String, id: String) = JsonObject().apply {
        addProperty("id", id)
        addProperty("type", "subcategory")
        addProperty("title", id.replaceFirstChar { it.uppercase() })
        addProperty("categoryId", categoryId)
        addProperty("defaultColor", "#F2F2F2"); addProperty("pressedColor", "#D9D9D9"); addProperty("selectedColor", "#7B61FF")
        addProperty("textColor", "#1A1A1A")
    }

    private fun availability(id: String) = availabilities.firstOrNull { it.first == id }?.let { (key, kind) ->
        JsonObject().apply {
            addProperty("id", key); addProperty("type", "availability"); addProperty("availability", kind)
            addProperty("title", kind); addProperty("description", "$kind community")
        }
    }

    private fun joiningType(id: String) = joiningTypes.firstOrNull { it.first == id }?.let { (key, kind) ->
        JsonObject().apply {
            addProperty("id", key); addProperty("type", "joiningType"); addProperty("joiningType", kind)
            addProperty("title", kind); addProperty("description", "$kind to join")
        }
    }

    fun toJson(community: Community, userId: String?) = JsonObject().apply {
        addProperty("id", community.id)
        addProperty("title", community.title)
        addProperty("subTitle", community.subTitle)
        addProperty("type", "community")
        addProperty("isActive", true)
        addProperty("memberCount", community.members.size + 1)
        addProperty("participationStatus", status(community, userId))
        addProperty("communityUrl", "coto://communities/${community.id}")
        add("category", category(community.categoryId, community.subCategoryIds))
        add("subCategories", JsonArray().apply { community.subCategoryIds.forEach { add(subCategory(community.categoryId, it)) } })
        add("communityAvailability", availability(community.availabilityId))
        add("joiningType", joiningType(community.joiningId))
        add("createdBy", backend.users[community.ownerId])
        add("channels", JsonArray())
        community.images.forEach { (kind, url) -> addProperty(kind, url) }
    }

    private fun page(request: Request, rows: List<Any?>, key: String): Response {
        val size = query(request, "pageSize")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val start = query(request, "pageCursor")?.toIntOrNull() ?: 0
        val next = start + size
        return Response(200, mapOf(
            key to rows.drop(start).take(size),
            "totalPageCount" to (rows.size + size - 1) / size,
            "currentPage" to start / size,
            "nextPageCursor" to if (next < rows.size) next.toString() else "",
        ))
    }

    /** Runs change on the community of the path's id segment, answering with it as the caller sees it. */
    private fun withCommunity(request: Request, change: (Community) -> Response?): Response {
        val community = communities[request.path[2]] ?: return backend.error(404, "Community not found")
        return synchronized(community) { change(community) } ?: Response(200, toJson(community, request.userId))
    }

    fun register(): Unit = with(backend) {
        route("GET", "api/categories", auth = true) { request ->
            page(request, categories.keys.map { category(it) }, "categories")
        }
        route("GET", "api/communityavailibilityjoining", auth = true) { _ ->
            Response(200, mapOf(
                "type" to "community",
                "communityAvailability" to availabilities.map { availability(it.first) },
                "joiningType" to joiningTypes.map { joiningType(it.first) },
            ))
        }
        route("GET", "api/communities/total-unread-count", auth = true) { _ ->
            Response(200, mapOf("totalUnreadPostsCount" to 0))
        }
        route("GET", "api/communities/validate-name/{name}", auth = true) { request ->
            val name = URLDecoder.decode(request.path[3], "UTF-8").trim()
            Response(200, mapOf("isCommunityExist" to communities.values.any { it.title.equals(name, ignoreCase = true) }))
        }
        route("POST", "api/communities/communityownersnotification", auth = true) { request ->
            val communityId = request.body?.get("communityId")?.asString
            val community = communities[communityId] ?: return@route error(404, "Community not found")
            if (community.ownerId != request.userId) return@route error(403, "Only the owner can invite")
            request.body?.getAsJsonArray("userIds")?.forEach { invited ->
                notifications.notify(invited.asString, "community_owner_request_to_join_community", notifications.from(request.userId!!,
                    "communityId" to community.id, "communityName" to community.title) { "$it invited you to join ${community.title}" })
            }
            Response(200, true)
        }
        route("POST", "api/v1/communities", auth = true) { request ->
            val body = request.body ?: return@route error(400, "Body required")
            val title = body.get("title")?.asString?.trim().orEmpty()
            if (title.length !in 2..30) return@route error(400, "Name must have 2 to 30 characters")
            if (communities.values.any { it.title.equals(title, ignoreCase = true) }) return@route error(409, "Name taken")
            val categoryId = body.get("categoryId")?.asString.orEmpty()
            val subCategoryIds = body.getAsJsonArray("subCategoryIds")?.map { it.asString }.orEmpty()
            if (categoryId !in categories) return@route error(400, "Unknown category")
            if (subCategoryIds.size > 3 || !categories[categoryId]!!.containsAll(subCategoryIds))
                return@route error(400, "At most 3 subcategories of the category")
            val community = Community(
                UUID.randomUUID().toString(), request.userId!!, title, body.get("subTitle")?.asString.orEmpty(),
                categoryId, subCategoryIds,
                body.get("communityAvailibilityId")?.asString?.takeIf { availability(it) != null } ?: "public",
                body.get("communityJoiningId")?.asString?.takeIf { joiningType(it) != null } ?: "open",
            )
            communities[community.id] = community
            Response(200, toJson(community, request.userId))
        }
        route("GET", "api/communities/{id}", auth = true) { request -> withCommunity(request) { null } }
        route("PATCH", "api/communities/{id}", auth = true) { request ->
            withCommunity(request) { community ->
                if (community.ownerId != request.userId) return@withCommunity error(403, "Only the owner can edit")
                val body = request.body ?: JsonObject()
                body.get("title")?.asString?.let { community.title = it }
                body.get("subTitle")?.asString?.let { community.subTitle = it }
                body.get("categoryId")?.asString?.let { community.categoryId = it }
                body.getAsJsonArray("subCategoryIds")?.let { ids -> community.subCategoryIds = ids.map { it.asString } }
                body.get("communityAvailibilityId")?.takeIf { !it.isJsonNull }?.asString?.let { community.availabilityId = it }
                body.get("communityJoiningId")?.takeIf { !it.isJsonNull }?.asString?.let { community.joiningId = it }
                null
            }
        }
        // The caller's connections whose user name holds q (choosing or inviting members), paged by offset.
        route("GET", "search/connection", auth = true) { request ->
            val me = request.userId!!
            val q = query(request, "q").orEmpty().lowercase()
            val rows = connect.connections.filter { it.first == me }.map { connect.userFor(me, it.second) }
                .filter { it["userName"]?.asString.orEmpty().lowercase().contains(q) }
            val size = query(request, "limit")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
            val start = query(request, "pageCursor")?.toIntOrNull() ?: 0
            Response(200, mapOf("type" to "connection", "currentPage" to start / size, "totalPageCount" to (rows.size + size - 1) / size,
                "nextPageCursor" to if (start + size < rows.size) (start + size).toString() else "", "prevPageCursor" to "",
                "users" to rows.drop(start).take(size)))
        }
        route("PATCH", "api/communities/{id}/image", auth = true) { request ->
            withCommunity(request) { community ->
                if (community.ownerId != request.userId) return@withCommunity error(403, "Only the owner can edit")
                // multipart: the picture (FileForUploading) and its ImageType, 1 the avatar, 2 the cover
                val text = request.exchange.getAttribute("text") as String
                if (!text.contains("name=\"FileForUploading\"")) return@withCommunity error(400, "Image missing")
                val type = Regex("name=\"ImageType\"[^\\n]*\\r?\\n(?:[^\\n]+\\r?\\n)*\\r?\\n(\\d+)").find(text)?.groupValues?.get(1)
                val kind = when (type) { "1" -> "avatar"; "2" -> "coverImage"; else -> return@withCommunity error(400, "Unknown image type") }
                community.images[kind] = "${backend.url}images/communities/${community.id}/$kind?size=${text.length}"
                null
            }
        }
        route("DELETE", "api/communities/{id}", auth = true) { request ->
            withCommunity(request) { community ->
                if (community.ownerId != request.userId) return@withCommunity error(403, "Only the owner can delete")
                communities.remove(community.id)
                Response(200, true)
            }
        }
        route("POST", "api/communities/{id}/join", auth = true) { request ->
            withCommunity(request) { community ->
                val userId = request.userId!!
                if (status(community, userId) == "notjoined") {
                    if (community.joiningId == "open") community.members += userId else {
                        community.requests += userId
                        notifications.notify(community.ownerId, "join_community_request", notifications.from(userId,
                            "communityId" to community.id, "communityName" to community.title,
                            "requestedAliasId" to users[userId]?.get("aliasId")?.asString.orEmpty()) { "$it asked to join ${community.title}" })
                    }
                }
                null
            }
        }
        route("PATCH", "api/communities/{id}/cancel-request", auth = true) { request ->
            withCommunity(request) { community -> community.requests.remove(request.userId); null }
        }
        route("PATCH", "api/communities/{id}/leave", auth = true) { request ->
            withCommunity(request) { community ->
                val memberId = query(request, "userId") ?: request.userId
                if (memberId != request.userId && community.ownerId != request.userId)
                    return@withCommunity error(403, "Only the owner can remove a member")
                if (memberId == community.ownerId) return@withCommunity error(400, "The owner can't leave")
                community.members.remove(memberId)
                null
            }
        }
        route("PATCH", "api/communities/{id}/request", auth = true) { request ->
            withCommunity(request) { community ->
                if (community.ownerId != request.userId) return@withCommunity error(403, "Only the owner can answer")
                val memberId = query(request, "userId")
                if (memberId == null || !community.requests.remove(memberId)) return@withCommunity error(404, "No such request")
                if (query(request, "type") == "accept") community.members += memberId
                null
            }
        }
        route("POST", "api/communities/ownerrequest/{id}/join", auth = true) { request ->
            val community = communities[request.path[3]] ?: return@route error(404, "Community not found")
            synchronized(community) { if (status(community, request.userId) == "notjoined") community.members += request.userId!! }
            Response(200, null)
        }
        route("GET", "api/communities/{id}/members", auth = true) { request ->
            withCommunity(request) { community ->
                val status = query(request, "participationStatus")
                val ids = if (status == "requested") community.requests.toList() else listOf(community.ownerId) + community.members
                val rows = ids.mapNotNull { id ->
                    backend.users[id]?.deepCopy()?.apply { addProperty("participationStatus", status(community, id)) }
                }
                page(request, rows, "members")
            }
        }
        route("GET", "api/communities/{id}/rules", auth = true) { request ->
            withCommunity(request) { community ->
                Response(200, mapOf("type" to "rules", "id" to community.id, "content" to "Be kind to each other."))
            }
        }
        route("GET", "api/communities/{id}/share-link", auth = true) { request ->
            withCommunity(request) { community ->
                Response(200, mapOf("referralLinkUrl" to "coto://communities/${community.id}",
                    "message" to "Join ${community.title} on Coto"))
            }
        }
        // The caller has seen the community's content up to now.
        route("PATCH", "api/communities/{id}/last-content-consumed-timestamp", auth = true) { request ->
            communities[request.path[2]] ?: return@route error(404, "Community not found")
            Response(200, null)
        }
        // A community's feed: its posts, newest first, one row a post; with channel_id only the
        // posts of that channel. Pages by limit from the pageCursor offset.
        route("GET", "recommendation/discovery/community/{id}", auth = true) { request ->
            val community = communities[request.path[3]] ?: return@route error(404, "Community not found")
            val channelId = query(request, "channel_id")
            val all = synchronized(backend.posts.posts) { backend.posts.posts.reversed() }.filter {
                it.getAsJsonObject("community")?.get("id")?.asString == community.id &&
                    (channelId == null || it["channelId"]?.asString == channelId)
            }.map { backend.posts.viewed(it, request.userId!!) }
            val limit = query(request, "limit")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
            val start = query(request, "pageCursor")?.toIntOrNull() ?: 0
            val next = start + limit
            Response(200, mapOf(
                "id" to community.id,
                "type" to "community",
                "nextPageCursor" to if (next < all.size) next.toString() else "",
                "response" to all.drop(start).take(limit).map { post ->
                    mapOf(
                        "id" to "row-" + post["id"].asString, "rowName" to "", "type" to "post",
                        "renderTemplate" to backend.posts.template(post), "hasMore" to false, "widgetDisplaySize" to 1,
                        "data" to listOf(mapOf("type" to "post", "id" to post["id"].asString, "post" to post)),
                    )
                },
            ))
        }
        // Content moderation: the reports made on the community's posts and comments, one row per
        // reported post or comment (its reportId is the first report's id), for the owner only.
        route("GET", "apis/communities/{id}/reports", auth = true) { request ->
            val community = communities[request.path[2]] ?: return@route error(404, "Community not found")
            if (community.ownerId != request.userId) return@route error(403, "Only the owner can moderate")
            Response(200, mapOf("type" to "reports", "communityId" to community.id, "communityName" to community.title,
                "nextPageCursor" to "", "moderationList" to moderationRows(community.id, request.userId!!)))
        }
        // The owner's answer to a reported post or comment: accept keeps it and closes its reports,
        // reject removes it with its reports.
        route("POST", "api/communities/report/{reportId}", auth = true) { request ->
            val reportId = request.path[3]
            val type = query(request, "type")
            val posts = backend.posts
            val report = synchronized(posts.reports) { posts.reports.firstOrNull { it["id"].asString == reportId } }
                ?: return@route error(404, "Report not found")
            val targetId = report["targetId"].asString
            val postId = if (report["type"].asString == "post") targetId
                else synchronized(posts.comments) { posts.comments.firstOrNull { it["id"].asString == targetId } }?.get("postId")?.asString
            val communityId = synchronized(posts.posts) { posts.posts.firstOrNull { it["id"].asString == postId } }
                ?.getAsJsonObject("community")?.get("id")?.asString
            if (communities[communityId.orEmpty()]?.ownerId != request.userId) return@route error(403, "Only the owner can moderate")
            when (type) {
                "accept" -> {}
                "reject" -> if (report["type"].asString == "post") synchronized(posts.posts) { posts.posts.removeIf { it["id"].asString == targetId } }
                    else synchronized(posts.comments) { posts.comments.removeIf { it["id"].asString == targetId } }
                else -> return@route error(400, "Unknown action")
            }
            synchronized(posts.reports) { posts.reports.removeIf { it["targetId"].asString == targetId } }
            Response(200, mapOf("reportId" to reportId, "type" to type))
        }
    }

    /** The reported posts and comments of a community, each with its reports, as the moderation list carries them. */
    private fun moderationRows(communityId: String, userId: String): List<JsonObject> {
        val posts = backend.posts
        val reports = synchronized(posts.reports) { posts.reports.toList() }
        return reports.groupBy { it["targetId"].asString }.mapNotNull { (targetId, targetReports) ->
            val isPost = targetReports.first()["type"].asString == "post"
            val comment = if (isPost) null else synchronized(posts.comments) { posts.comments.firstOrNull { it["id"].asString == targetId } }
            val postId = if (isPost) targetId else comment?.get("postId")?.asString
            val post = synchronized(posts.posts) { posts.posts.firstOrNull { it["id"].asString == postId } } ?: return@mapNotNull null
            if (post.getAsJsonObject("community")?.get("id")?.asString != communityId) return@mapNotNull null
            JsonObject().apply {
                addProperty("type", if (isPost) "post" else "comment")
                addProperty("reportId", targetReports.first()["id"].asString)
                add("embeds", JsonArray())
                if (isPost) add("reportedForPost", posts.viewed(post, userId)) else {
                    add("relatedPost", posts.viewed(post, userId))
                    add("reportedForComment", comment)
                }
                add("reports", JsonArray().apply { targetReports.forEach { add(it) } })
            }
        }
    }
}
