package app.user.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.QueryParams
import com.zalroria.coto.domain.models.user.User
import timber.log.Timber
import ui.paging.createPageResult
import user.connection.usecase.ConnectionCountHolder

class UserSearchPagingDataSource(
    private val userSearchUseCase: ConnectionCountHolder,
    private val searchQuery: String
) : PagingSource<String, User>() {

 /**
  * Fixed to a no-op, so request failures are never reported and only yield an empty page.
  */
 private val onFailure: (Throwable) -> Unit = IgnoreErrorHandler

 /**
  * Null makes every refresh restart the search from the first page.
  */
 override fun getRefreshKey(state: PagingState<String, User>): String? = null

 override suspend fun load(loadParams: LoadParams<String>): LoadResult<String, User> {
     Timber.i("load: $loadParams")
     val cursor = loadParams.key ?: ""

     return try {
         loadUsers(cursor)
     } catch (e: Throwable) {
         // A thrown exception becomes a LoadState.Error. A returned failure does not.
         LoadResult.Error(e)
     }
 }

 /**
  * Loads user search results based on the provided cursor.
  *
  * This method performs a paginated search for users by querying the repository of
  * `userSearchUseCase` with the necessary parameters. It handles success and failure states of
  * the query operation and invokes a failure callback when errors occur.
  *
  * @param cursor The current pagination cursor. An empty value indicates the first load.
  *
  * @throws Throwable Any exceptions encountered during the query operation will bubble up to be
  *   handled by the `load` function.
  */
 private suspend fun loadUsers(cursor: String): LoadResult.Page<String, User> {
     Timber.i("loadUserSearch: cursor$cursor")
     // The empty first-load cursor becomes null here, so the first request sends no cursor. The
     // connection sources send an empty string instead.
     val params = QueryParams(
         query = searchQuery,
         pageCursor = cursor.ifEmpty { null }
     )

     Timber.i("Searching user")

     val userSearchResponse = when (val result = userSearchUseCase.repository
         .getUserSearch(params.limit, params.query, params.pageCursor.orEmpty(), params.orderBy.orEmpty())) {
         is Result2.Success -> result.value
         is Result2.Failure -> {
             onFailure(result.error)
             null
         }
     }
     // Only the first entry of userResponse is used. A missing list, an empty list or null data
     // all give an empty page.
     val users = userSearchResponse?.userResponse?.getOrNull(0)?.data

     return createPageResult(
         currentCursor = cursor,
         nextCursor = userSearchResponse?.nextPageCursor.orEmpty(),
         data = users.orEmpty()
     )
 }
}
