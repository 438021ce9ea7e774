// Part of the backend stand-in (see CotoBackend): the communities a user created or joined, page by
// page, as the profile's community tabs list them (over CommunityRoutes' communities).
package backend

import backend.CotoBackend.Response
import java.net.URLDecoder

class ListsRoutes(private val backend: CotoBackend) {

    fun register() = with(backend) {
        route("GET", "api/communities", auth = true) { request ->
            val query = request.exchange.requestURI.rawQuery?.split('&')?.map { it.split('=', limit = 2) }
                ?.associate { it[0] to URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }.orEmpty()
            val userId = query["userId"]?.takeIf { it.isNotEmpty() } ?: request.userId!!
            val all = communityRoutes.communities.values.sortedBy { it.title }
            val created = all.filter { it.ownerId == userId }
            val joined = all.filter { userId in it.members }
            val rows = when (query["participationStatus"]) {
                "created" -> created
                "joined" -> joined
                else -> created + joined
            }
            val start = query["pageCursor"]?.toIntOrNull() ?: 0
            val next = start + PAGE_SIZE
            Response(200, mapOf(
                "type" to "communities",
                "communities" to rows.drop(start).take(PAGE_SIZE).map { communityRoutes.toJson(it, request.userId) },
                "totalCreatedCount" to created.size,
                "totalJoinedCount" to joined.size,
                "nextPageCursor" to if (next < rows.size) next.toString() else "",
            ))
        }
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
