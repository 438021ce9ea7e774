// Part of the backend stand-in (see CotoBackend): the people search of global search. The community
// and post searches are ExploreRoutes'.
package backend

import backend.CotoBackend.Request
import backend.CotoBackend.Response

class SearchRoutes(private val backend: CotoBackend) {

    private fun query(request: Request, name: String): String? =
        request.exchange.requestURI.query?.split('&')?.map { it.split('=', limit = 2) }
            ?.firstOrNull { it[0] == name }?.getOrNull(1)?.let { java.net.URLDecoder.decode(it, "UTF-8") }

    fun register() = with(backend) {
        // Users whose user name holds q (any case), each with its connection status as the caller
        // sees it; one row of users a page, limit long, from the offset in pageCursor, each user
        // wrapped in an entry of its own.
        route("GET", "search/user", auth = true) { request ->
            val me = request.userId!!
            val q = query(request, "q").orEmpty().trim()
            val found = users.values.filter { it["userName"]?.asString.orEmpty().contains(q, ignoreCase = true) }
                .sortedBy { it["userName"].asString.lowercase() }.map { connect.userFor(me, it["id"].asString) }
            val size = query(request, "limit")?.toIntOrNull()?.takeIf { it > 0 } ?: ConnectRoutes.PAGE_SIZE
            val start = query(request, "pageCursor")?.toIntOrNull() ?: 0
            val next = start + size
            Response(200, mapOf("id" to "search", "type" to "user", "userId" to me, "currentPage" to start / size,
                "nextPageCursor" to if (next < found.size) next.toString() else "",
                "response" to listOf(mapOf("id" to "users", "type" to "user", "totalSize" to found.size,
                    "hasMore" to (next < found.size),
                    "data" to found.drop(start).take(size).map { mapOf("id" to it["id"].asString, "type" to "user", "user" to it) }))))
        }
    }
}
