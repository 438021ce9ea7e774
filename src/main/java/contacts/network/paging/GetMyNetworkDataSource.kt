/*
 * Supplies pages of users to a cursor-driven paging list. Each load sends the current page cursor
 * to the sync use case, takes the users and next cursor from a successful response, and builds a
 * page from them. Any thrown error becomes an error result instead of ending the flow.
 */
package contacts.network.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.contacts3.ContactSyncUseCase
import com.zalroria.coto.apis.contacts.main.data.network.models.QueryParams
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserListResponse
import com.zalroria.coto.domain.models.user.User
import app.core.result.Result2
import ui.paging.createPageResult

class GetMyNetworkDataSource(
    val getPlatformUsersUseCase: ContactSyncUseCase) : PagingSource<String, User>() {
    /**
     * Returning null means a refresh starts again from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, User>): String? {
        return null
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, User> {
        // The first load has no key, so it uses an empty cursor.
        val queryString = params.key ?: ""

        return try {
            loadRows(queryString)
        } catch (e: Throwable) {

            LoadResult.Error(throwable = e)
        }
    }


    suspend fun loadRows(query: String): LoadResult<String, User> {
        // Only the page cursor is passed; the other query parameter keeps its default.
        val queryParams = QueryParams(pageCursor = query)

        val result = getPlatformUsersUseCase.invoke(queryParams)


        // A non-success result or a null value gives an empty page, not an error.
        val userListResponse = (result as? Result2.Success<*>)?.value as UserListResponse?
        val userList = userListResponse?.users ?: listOf()

        val paginationCursor = userListResponse?.nextPageCursor

        // A missing next cursor is passed on as an empty string.
        return createPageResult(query, paginationCursor ?: "", userList)
    }

}
