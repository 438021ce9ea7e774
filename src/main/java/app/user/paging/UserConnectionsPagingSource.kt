package app.user.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionRequestParams
import com.zalroria.coto.domain.models.user.User
import timber.log.Timber
import ui.paging.createPageResult
import user.connection.usecase.FetchUserConnectionsPage

class UserConnectionsPagingSource(
    private val getUserConnectionsUseCase: FetchUserConnectionsPage,
    private val params: UserConnectionRequestParams,
    private val onFailure: (Throwable) -> Unit
) : PagingSource<String, User>() {

    /**
     * For callers that don't need failure reports. Errors are discarded through
     * IgnoreFailureHandler, so a failed fetch shows only as an empty page.
     */
    constructor(
        getUserConnectionsUseCase: FetchUserConnectionsPage,
        params: UserConnectionRequestParams
    ) : this(
        getUserConnectionsUseCase = getUserConnectionsUseCase,
        params = params,
        onFailure = IgnoreFailureHandler
    )

    /**
     * Null makes every refresh restart from the first page instead of the current position.
     */
    override fun getRefreshKey(state: PagingState<String, User>): String? = null

    override suspend fun load(loadParams: LoadParams<String>): LoadResult<String, User> {
        Timber.i("load: $loadParams")
        // The first load has no key and sends an empty cursor, not null.
        val cursor = loadParams.key ?: ""
        return try {
            loadUserConnections(cursor)
        } catch (e: Throwable) {
            // Only thrown exceptions reach the pager as errors. Result failures are handled below.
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

        val userSearchResponse = when (val result = getUserConnectionsUseCase
            .fetch(
                params = paginatedParams
            )) {
            is Result2.Success -> result.value
            is Result2.Failure -> {
                // The failure is reported, then the page is built empty with an empty next cursor,
                // so no LoadState.Error appears.
                onFailure(result.error)
                null
            }
        }

        return createPageResult(
            currentCursor = cursor,
            nextCursor = userSearchResponse?.nextPageCursor.orEmpty(),
            data = userSearchResponse?.connections.orEmpty()
        )
    }
}
