package app.raltelio.effects

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.community.usecase.CommunitySearchUseCase
import app.community.usecase.GetPaginatedRecommendationsUseCase
import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.feed.Feed
import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import ui.paging.createPageResult

/**
 * Pages keyed by a server cursor string. COMMUNITY_FOR_CATEGORY screens search communities by
 * name, and all other screen types load recommendations.
 */
class GetAllRecommendationsSource(
    private val getPaginatedRecommendationsUseCase: GetPaginatedRecommendationsUseCase,
    private val communitySearchUseCase: CommunitySearchUseCase,
    private val pageId: String,
    private val screenType: SeeAllScreenType
) : PagingSource<String, RowItem>() {
    /**
     * A null key makes every refresh restart from the first page instead of the current scroll
     * position.
     */
    override fun getRefreshKey(state: PagingState<String, RowItem>): String? {
        return null
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, RowItem> {
        return try {
            makeRequest(params.key)
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

    suspend fun makeRequest(nextPage: String?): LoadResult<String, RowItem> {
        // pageId means different things in the two branches. Here it is the rail to expand, and in
        // the other branch it is the category whose communities are searched.
        val result = if (screenType != SeeAllScreenType.COMMUNITY_FOR_CATEGORY) {
            // The first load has a null key, which is sent as an empty cursor. Each page asks for
            // 10 items.
            getPaginatedRecommendationsUseCase.execute(QueryParams(pageId = pageId, limit = 10, pageCursor = nextPage ?: ""))
        } else {
            communitySearchUseCase(QueryParams(limit = 10, pageCursor = nextPage ?: "", implicitCategory = pageId))
        }
        // An error result is not rethrown. It is returned as a load error so the list can show it
        // and offer a retry.
        val feed: Feed? = when (result) {
            is Result2.Success -> result.value
            is Result2.Failure -> return LoadResult.Error(IllegalStateException("Page load failed"))
        }
        return createPageResult(
            currentCursor = nextPage,
            nextCursor = feed?.nextPageCursor ?: "",
            data = feed?.rowList?.flatMap { it.rowItems } ?: emptyList(),
        )
    }
}
