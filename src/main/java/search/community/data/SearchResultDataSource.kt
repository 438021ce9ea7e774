/*
 * Pages community search results for one fixed query as a flat RowItem list. load delegates to
 * loadSearchItems and converts anything it throws into LoadResult.Error.
 */
package search.community.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.community.usecase.CommunitySearchUseCase
import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.feed.RowItem
import ui.paging.createPageResult

class SearchResultDataSource(
    private val communitySearchUseCase: CommunitySearchUseCase,
    private val searchQuery: String,
) : PagingSource<String, RowItem>() {

    /**
     * A null refresh key makes a refresh restart from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, RowItem>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, RowItem> {
        return try {
            // The first load has a null key, which becomes an empty cursor here and is then sent
            // to the use case as a null pageCursor.
            loadSearchItems(params.key ?: "")
        } catch (exception: Throwable) {
            LoadResult.Error(exception)
        }
    }

    suspend fun loadSearchItems(nextCursor: String): LoadResult.Page<String, RowItem> {
        val result = communitySearchUseCase(
            QueryParams(query = searchQuery, pageCursor = nextCursor.ifEmpty { null })
        )

        // A Failure is thrown, so load turns it into an error page the screen can retry.
        val feed = when (result) {
            is Result2.Success -> result.value
            is Result2.Failure -> throw result.error
        }

        val rowList = feed?.rowList.orEmpty()

        // Items from all rows are concatenated in row order. A null feed or no rows gives an empty
        // page.
        val rowItemList = if (rowList.isNotEmpty()) {
            arrayListOf<RowItem>().run {
                rowList.forEach { row ->
                    row.rowItems.forEach {
                        this.add(it)
                    }
                }
                this
            }
        } else {
            emptyList()
        }

        // A null feed or cursor is passed on as an empty nextCursor.
        return createPageResult(currentCursor = nextCursor, nextCursor = feed?.nextPageCursor.orEmpty(), rowItemList)
    }
}
