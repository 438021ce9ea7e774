/*
 * Pages post search results for a query, optionally limited to one community, using string
 * cursors. Each load calls the search use case and keeps only rows that have items and a supported
 * render template. It logs a search analytics event and builds a page from the current and next
 * cursors. Any thrown failure becomes LoadResult.Error.
 */
package search.post.data

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.community.usecase.PostSearchUseCase
import app.core.result.Result2
import app.tracking.AnalyticsTracker
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.feed.Feed
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.domain.models.feed.hasRowItems
import com.zalroria.coto.domain.models.feed.supportedWidgets
import ui.paging.createPageResult

class SearchPostResultDataSource(
    private val postSearchUseCase: PostSearchUseCase,
    private val searchQuery: String,
    private val communityId: String?,
    private val tracker: AnalyticsTracker
) : PagingSource<String, Row>() {
    /**
     * Returning null makes a refresh start again from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, Row>): String? {
        return null
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Row> {
        // The first load has a null key, which becomes the empty string that marks the first page.
        val cursor = params.key ?: ""

        return try {
            loadSearchItems(cursor)

        } catch (exception: Throwable) {
            LoadResult.Error(exception)
        }
    }

    suspend fun loadSearchItems(cursor: String): LoadResult.Page<String, Row> {

        val feed: Feed? = when (
            val result = postSearchUseCase(
                QueryParams(
                    query = searchQuery,
                    pageCursor = cursor.ifEmpty { null },
                    communityId = communityId
                )
            )
        ) {
            is Result2.Success -> {
                result.value
            }
            is Result2.Failure -> {
                // A failed search is thrown, so the catch above turns it into LoadResult.Error.
                throw result.error
            }
        }

        // A row is kept only if it has items and its renderTemplate value is among its supported
        // widgets. A null feed gives an empty list.
        val filterItems =
            feed?.rowList?.filter { it.hasRowItems() && it.supportedWidgets().contains(it.renderTemplate.value) }.orEmpty()

        // Gathers every item id from the kept rows for the event payload; for example, rows
        // holding a,b and c give "a,b,c".
        val rowItems = mutableListOf<String>()
        filterItems.forEach {
            rowItems.addAll(it.rowItems.map { it.id })
        }


        // The event fires on every first page, even with zero results, but on later pages only
        // when they added items.
        if (cursor.isEmpty() || rowItems.isNotEmpty()) {
            tracker.track(
                eventName = "searched_post",
                properties = mapOf(
                    "search_query" to searchQuery,
                    "search_result" to rowItems.joinToString(",")
                )
            )
        }

        // A null feed or a missing next cursor is passed on as an empty next cursor.
        return createPageResult(
            currentCursor = cursor,
            nextCursor = feed?.nextPageCursor.orEmpty(),
            data = filterItems
        )
    }
}
