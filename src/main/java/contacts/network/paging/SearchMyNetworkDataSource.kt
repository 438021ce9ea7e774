/*
 * Supplies pages of search results for one fixed query to a paging list. Each load copies the
 * stored query parameters with the current page cursor. It calls the connection search on the
 * provider's store and builds a page from the users and next cursor that come back. Thrown errors
 * become error results.
 */
package contacts.network.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.contacts3.ContactStoreProvider
import app.user.repository.UserRepositoryImpl
import com.zalroria.coto.apis.user.main.userinfo.domain.models.QueryParams
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserListResponse
import com.zalroria.coto.domain.models.user.User
import app.core.result.Result2
import ui.paging.createPageResult

class SearchMyNetworkDataSource(
    val searchPlatformUsersUseCase: ContactStoreProvider,
    val queryParams: QueryParams
): PagingSource<String, User>() {
    override fun getRefreshKey(state: PagingState<String, User>): String? {
        return null
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, User> {
        val queryString = params.key ?: ""
        return try {
            loadRows(queryString)
        } catch (e: Throwable) {
            LoadResult.Error(throwable = e)
        }
    }


    suspend fun loadRows(query: String): LoadResult<String, User> {
        // This local copy shadows the constructor field, so only the cursor changes between pages
        // while limit, query and order stay fixed.
        val queryParams = queryParams.copy(pageCursor = query)

        // A store of any other type throws ClassCastException, which load returns as an error. A
        // null cursor or order is sent as an empty string.
        val result = (searchPlatformUsersUseCase.store as UserRepositoryImpl)
            . getPlatformUserConnectionSearch(queryParams.limit, queryParams.query, queryParams.pageCursor.orEmpty(), queryParams.orderBy.orEmpty())

        // Any non-success result leaves the list empty and the next cursor null.
        val userListResponse = (result as? Result2.Success)?.value
        val userList = userListResponse?.users ?: listOf()

        val paginationCursor = userListResponse?.nextPageCursor

        return createPageResult(query, paginationCursor ?: "", userList)
    }

}
