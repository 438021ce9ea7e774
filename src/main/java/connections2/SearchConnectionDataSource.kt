/*
 * Pages users matching one fixed search string through the holder's repository, one cursor per
 * page. load maps a missing key to an empty cursor and turns anything thrown into
 * LoadResult.Error, while loadSearchItems builds the query, calls the repository and unwraps the
 * result. A Failure is rethrown, so it reaches the pager as an error rather than as an empty page.
 */
package connections2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zalroria.coto.apis.contacts.main.data.network.models.SearchQueryParams
import com.zalroria.coto.domain.models.user.User
import app.contacts3.ContactRepositoryHolder
import app.core.result.Result2
import javax.inject.Inject
import ui.paging.createPageResult

class SearchConnectionDataSource @Inject constructor(
    private val searchQuery: String,
    private val searchContactUseCase: ContactRepositoryHolder
) : PagingSource<String, User>() {
    /**
     * Returning null makes every refresh restart the search from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, User>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, User> {
        val cursor = params.key.orEmpty()    // the first page is requested with an empty cursor
        return try {
            loadSearchItems(query = cursor)
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

    suspend fun loadSearchItems(query: String): LoadResult<String, User> {
        val repositoryQueryParams = SearchQueryParams(
            query = searchQuery,
            pageCursor = query.ifEmpty { null }
        )
        val response =  searchContactUseCase.repository.inviteContact(
            repositoryQueryParams.limit,
            repositoryQueryParams.query,
            repositoryQueryParams.pageCursor,
            repositoryQueryParams.orderBy
        ).let {
            // A Failure is thrown, so load turns it into LoadResult.Error.
            when(it){
                is Result2.Success -> it.value
                is Result2.Failure -> throw it.error
            }
        }
        return createPageResult(
            currentCursor = query,
            nextCursor = response?.nextPageCursor.orEmpty(),
            data = response?.users ?: emptyList()
        )
    }
}
