/*
 * Loads the communities the user created or joined as cursor-keyed pages for a Paging list. load
 * wraps loadCommunities so that anything thrown becomes an error page. loadCommunities runs the
 * list request on the repository's io dispatcher and turns a Success into a page and a Failure
 * into an error.
 */
package app.communityfeed.selection

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.community.ParticipationStatus
import app.community.coroutines.getCommunityList
import kotlinx.coroutines.withContext
import ui.paging.createPageResult
import app.core.result.Result2
import usecases.JoinedCreatedUseCase

/**
 * Paginated source for selection lists.
 */
class SelectCommunitiesPagingSource(
    val joinedCreatedUseCase: JoinedCreatedUseCase
) : PagingSource<String, Community>() {

    /**
     * No refresh key is kept, so a refresh does not resume from the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<String, Community>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Community> =
        try {
            loadCommunities(params.key)
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }

    /**
     * The query argument is the page cursor that load passes in from LoadParams.key, not a search
     * text.
     */
    suspend fun loadCommunities(query: String?): LoadResult<String, Community> {
        val repo = joinedCreatedUseCase.repository
        val response = when (val result = withContext(
            repo.dispatcherProvider.io
        ) { getCommunityList(repo, null, query, ParticipationStatus.CREATED_JOINED) }) {
            is Result2.Success -> result.value
            is Result2.Failure -> return LoadResult.Error(IllegalStateException("Community list request failed"))
        }
        // A Failure result gives an error page, not an empty page.
        val items = response?.communities.orEmpty()
        // The incoming key becomes the current cursor and the response's cursor the next one. A
        // null response gives an empty item list.
        return createPageResult(
            currentCursor = query,
            nextCursor = response?.nextPageCursor.orEmpty(),
            data = items
        )
    }
}
