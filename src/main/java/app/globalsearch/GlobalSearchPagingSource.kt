/*
 * Pages search results as feed rows for the Paging library, keyed by string cursors. load turns
 * the key into a cursor and asks the use case chosen by SearchStrategy for a feed. It then drops
 * rows that have no items or an unsupported render template, and builds the page through
 * createPageResult. Any thrown error, including a use case Failure, becomes LoadResult.Error.
 */
package app.globalsearch

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.feed.Feed
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.domain.models.feed.hasRowItems
import com.zalroria.coto.domain.models.feed.supportedWidgets
import ui.paging.createPageResult

class GlobalSearchPagingSource(
    private val searchSource: SearchStrategy,
    private val searchQuery: String
) : PagingSource<String, Row>() {

    /**
     * Returning null makes a refresh start again from the first page with a null key, not from the
     * current scroll position.
     */
    override fun getRefreshKey(state: PagingState<String, Row>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Row> {
        // A null key, as on the first load or a refresh, becomes the empty string. loadSearchItems
        // then sends that as no cursor at all.
        val pageKey = params.key ?: ""
        return try {
            loadSearchItems(pageKey)
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

    private suspend fun loadSearchItems(nextCursor: String): LoadResult.Page<String, Row> {
        val queryParams = QueryParams(
            searchQuery,
            pageCursor = nextCursor.takeIf { it.isNotEmpty() }
        )

        // A use case Failure is thrown, so load turns it into LoadResult.Error the screen can retry.
        val feed = when (val strategy = searchSource) {
            is SearchStrategy.PostSearch -> feedOf(strategy.postSearchUseCase(queryParams))
            is SearchStrategy.CommunitySearch -> feedOf(strategy.communitySearchUseCase(queryParams))
        }

        val rows = feed?.rowList
            ?.filter { row ->
                row.hasRowItems() && row.supportedWidgets().contains(row.renderTemplate.value)
            }
            .orEmpty()

        return createPageResult(nextCursor, feed?.nextPageCursor ?: "", rows)
    }

    private fun feedOf(result: Result2<Feed>): Feed? = when (result) {
        is Result2.Success -> result.value
        is Result2.Failure -> throw result.error
    }
}
