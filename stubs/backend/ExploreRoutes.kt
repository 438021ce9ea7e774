// Part of the backend stand-in (see CotoBackend): community discovery and search, over the
// communities of CommunityRoutes and the posts of PostRoutes: the explore page's rails, a rail in
// full, and the searches for communities, posts and categories.
package backend

import backend.CotoBackend.Request
import backend.CotoBackend.Response
import java.net.URLDecoder

class ExploreRoutes(private val backend: CotoBackend) {

    private fun query(request: Request, name: String): String? =
        request.exchange.requestURI.rawQuery?.split('&')?.map { it.split('=', limit = 2) }
            ?.firstOrNull { it[0] == name }?.getOrNull(1)?.let { URLDecoder.decode(it, "UTF-8") }

    private val communityRoutes get() = backend.communityRoutes

    /** Communities in a stable order (by title), as the caller sees them. */
    private fun communities(userId: String?, filter: (CommunityRoutes.Community) -> Boolean) =
        communityRoutes.communities.values.filter(filter).sortedBy { it.title }
            .map { mapOf("type" to "community", "id" to it.id, "community" to communityRoutes.toJson(it, userId)) }

    private fun row(id: String, name: String, template: String, items: List<Any>, hasMore: Boolean = false) = mapOf(
        "id" to id, "rowName" to name, "type" to template, "renderTemplate" to template,
        "hasMore" to hasMore, "widgetDisplaySize" to items.size, "totalSize" to items.size, "data" to items,
    )

    /** One page of rows from the pageCursor (an offset), in the feed's envelope. */
    private fun feed(request: Request, id: String, rows: List<Any>, limit: Int, all: Int = rows.size, start: Int = 0): Response {
        val next = start + limit
        return Response(200, mapOf(
            "id" to id, "type" to id, "hasError" to false, "statusCode" to 200,
            "currentPage" to start / limit, "nextPage" to if (next < all) start / limit + 1 else 0,
            "prevPage" to maxOf(start / limit - 1, 0),
            "nextPageCursor" to if (next < all) next.toString() else "",
            "prevPageCursor" to if (start > 0) maxOf(start - limit, 0).toString() else "",
            "response" to rows,
        ))
    }

    private fun start(request: Request) = query(request, "pageCursor")?.toIntOrNull() ?: 0

    private fun limit(request: Request, name: String) = query(request, name)?.toIntOrNull()?.takeIf { it > 0 } ?: 10

    /** The rail of one category: its communities. */
    private fun rail(categoryId: String, userId: String?) = communities(userId) { it.categoryId == categoryId }

    fun register() = with(backend) {
        // The explore page: the categories, then one rail a category that has communities.
        route("GET", "recommendation/discovery/community", auth = true) { request ->
            val categories = communityRoutes.categories.keys.map { id ->
                mapOf("type" to "category", "id" to id, "category" to mapOf("id" to id, "type" to "category",
                    "title" to id.replaceFirstChar { it.uppercase() }))
            }
            val rails = communityRoutes.categories.keys.mapNotNull { id ->
                val items = rail(id, request.userId).takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                row("rail-$id", id.replaceFirstChar { it.uppercase() }, "community_list", items.take(5), items.size > 5)
            }
            val rows = listOf(row("categories", "Categories", "categories_widget", categories)) + rails
            val start = start(request)
            val limit = limit(request, "limit")
            feed(request, "discovery", rows.drop(start).take(limit), limit, rows.size, start)
        }
        // A rail in full, page by page: "rail-<category>".
        route("GET", "recommendation/expand/rail", auth = true) { request ->
            val id = query(request, "id").orEmpty()
            if (id == AccountRoutes.CATEGORIES_RAIL) return@route accounts.categoriesRail(request)
            if (id == ConnectRoutes.CONNECTIONS_RAIL) return@route connect.connectionsRail(request)
            val items = rail(id.removePrefix("rail-"), request.userId)
            val start = start(request)
            val limit = limit(request, "climit")
            feed(request, id, listOf(row(id, id, "community_list", items.drop(start).take(limit))), limit, items.size, start)
        }
        // Communities whose title holds q (any case), of primary_category when one is given.
        route("GET", "search/community", auth = true) { request ->
            val q = query(request, "q").orEmpty().trim()
            val category = query(request, "primary_category").orEmpty()
            val items = communities(request.userId) {
                it.title.contains(q, ignoreCase = true) && (category.isEmpty() || it.categoryId == category)
            }
            val start = start(request)
            val limit = limit(request, "limit")
            feed(request, "search", listOf(row("search", "", "community_list", items.drop(start).take(limit))), limit, items.size, start)
        }
        // Posts whose title or text holds q, in one community when community_id is given; a row a post.
        route("GET", "search/content", auth = true) { request ->
            val q = query(request, "q").orEmpty().trim()
            val communityId = query(request, "community_id").orEmpty()
            val found = synchronized(posts.posts) { posts.posts.reversed() }.filter { post ->
                (post["title"].asString + " " + post["description"].asString).contains(q, ignoreCase = true) &&
                    (communityId.isEmpty() || post["community"].asJsonObject["id"].asString == communityId)
            }.map { posts.viewed(it, request.userId!!) }
            val start = start(request)
            val limit = limit(request, "limit")
            val rows = found.drop(start).take(limit).map { post ->
                row("row-" + post["id"].asString, "", posts.template(post),
                    listOf(mapOf("type" to "post", "id" to post["id"].asString, "post" to post)))
            }
            feed(request, "search", rows, limit, found.size, start)
        }
        // Categories and subcategories whose title holds q: a matching category with all its
        // subcategories, else a category with just its matching ones.
        route("GET", "search/category_with_subcategory", auth = true) { request ->
            val q = query(request, "q").orEmpty().trim()
            val found = communityRoutes.categories.mapNotNull { (id, subs) ->
                val matching = if (id.contains(q, ignoreCase = true)) subs else subs.filter { it.contains(q, ignoreCase = true) }
                if (matching.isEmpty()) null else mapOf("id" to id, "type" to "category",
                    "title" to id.replaceFirstChar { it.uppercase() },
                    "subCategories" to matching.map { mapOf("id" to it, "type" to "subcategory",
                        "title" to it.replaceFirstChar { c -> c.uppercase() }, "categoryId" to id) })
            }
            val start = start(request)
            val size = limit(request, "pageSize")
            val next = start + size
            Response(200, mapOf(
                "type" to "category", "categories" to found.drop(start).take(size),
                "totalPageCount" to (found.size + size - 1) / size, "currentPage" to start / size,
                "nextPageCursor" to if (next < found.size) next.toString() else "",
            ))
        }
    }
}
