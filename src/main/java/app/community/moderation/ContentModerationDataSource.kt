/*
 * Pages moderation items for one community using string cursors. load starts from an empty cursor
 * when no key is given and calls the use case through loadRows. Success, API failure and any
 * thrown error all become a paging LoadResult.
 */
package app.community.moderation

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.community.usecase.GetContentModerationUseCase
import app.core.result.ApiResult
import ui.paging.createPageResult
import com.zalroria.coto.apis.community.main.domain.models.ContentModeration
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentModeration
import com.zalroria.coto.domain.models.feed.FeedQueryParams

class ContentModerationDataSource(private val getContentModerationUseCase: GetContentModerationUseCase, private val communityId: String) : PagingSource<String, ContentModeration>() {

    /**
     * A null key makes a refresh start again from the first page rather than near the current
     * position.
     */
    override fun getRefreshKey(state: PagingState<String, ContentModeration>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, ContentModeration> {
        val pageCursor = params.key ?: ""
        return try {
            loadRows(pageCursor)
        } catch (e: Throwable) {
            LoadResult.Error(throwable = e)
        }
    }

    suspend fun loadRows(pageCursor: String): LoadResult<String, ContentModeration> {
        val result = getContentModerationUseCase.invoke(FeedQueryParams(communityId = communityId, pageCursor = pageCursor))
        val page: PaginatedContentModeration? = when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Failure -> return LoadResult.Error(throwable = Exception("Content moderation request failed: $result"))
        }
        // A successful call with null data is treated as an empty page with an empty next cursor.
        val moderationList = page?.moderationList ?: emptyList()
        val nextPageCursor = page?.nextPageCursor ?: ""
        return createPageResult(pageCursor, nextPageCursor, moderationList)
    }
}
