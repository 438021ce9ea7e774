package app.user.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.core.result.Result2 as Result
import com.zalroria.coto.apis.user.main.userinfo.domain.models.QueryParams
import com.zalroria.coto.domain.models.user.User
import timber.log.Timber
import ui.paging.createPageResult
import user.connection.usecase.ConnectionListHolder

class SearchUserConnectionsPagingSource(
    private val searchConnectionsUseCase: ConnectionListHolder,
    private val params: QueryParams,
    private val onFailure: (Throwable) -> Unit
) : PagingSource<String, User>() {

    /**
     * Null makes every refresh restart from the first page rather than near the last viewed item.
     */
    override fun getRefreshKey(state: PagingState<String, User>): String? = null

    override suspend fun load(loadParams: LoadParams<String>): LoadResult<String, User> {
        Timber.i("load: $loadParams")
        // A null key means the first load, which is sent as an empty cursor.
        val cursor = loadParams.key ?: ""
       return try {
            loadUserConnections(cursor)
        } catch (e: Throwable) {
            // A thrown exception becomes a LoadState.Error for the UI instead of propagating out
            // of the pager.
            LoadResult.Error(e)
        }
    }

    /**
     * Loads a paginated list of user connections using the provided cursor for pagination.
     *
     * @param cursor The pagination cursor used to determine the starting point for fetching user connections. Can be empty for the initial load.
     * @return A `LoadResult.Page` containing the list of users and the pagination keys for navigation.
     */
    private suspend fun loadUserConnections(cursor: String): LoadResult<String, User> {
        Timber.i("loadUserConnections: cursor$cursor")

        // Create a new params object with the current cursor
        val paginatedParams = params.copy(pageCursor = cursor)

        val userSearchResponse = when (val result = searchConnectionsUseCase.repository
            .getUserConnectionSearch(
                paginatedParams.limit,
                paginatedParams.query,
                paginatedParams.pageCursor.orEmpty(),
                paginatedParams.orderBy.orEmpty(),
                paginatedParams.communityId.orEmpty()
            )) {
            is Result.Success -> result.value
            is Result.Failure -> {
                // A failed request is reported and then treated as an empty page with an empty
                // next cursor. Paging never shows an error state for it.
                onFailure(result.error)
                null
            }
        }

        // The requested cursor is passed through so the page records which key produced it.
        return createPageResult(
            currentCursor = cursor,
            nextCursor = userSearchResponse?.nextPageCursor.orEmpty(),
            data = userSearchResponse?.users.orEmpty()
        )
    }
}
