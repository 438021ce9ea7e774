/*
 * Searches categories through the search API and maps the response into the shared feed model,
 * with success or failure carried in Result2.
 */
package usecase

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.feed.Feed
import data.remote.SearchApi
import feed.mapper.FeedMapper
import javax.inject.Inject
import kotlinx.coroutines.withContext

/** The categories whose name matches the params' query, page by page (GET search/category). */
class InterestFeedUseCase @Inject constructor(
    private val searchApi: SearchApi,
    private val feedMapper: FeedMapper,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
) {
    /**
     * The call runs on the io dispatcher. On Success the value is mapped by FeedMapper, and a
     * Failure is rebuilt with the same error, so callers never get the raw response type.
     */
    suspend fun fetchSearchCategories(params: QueryParams): Result2<Feed> = withContext(dispatcherProvider.io) {
        // A null pageCursor is passed as an empty string; limit and query go through unchanged.
        when (val result = safeApiCall({ searchApi.searchCategory(params.limit, params.query, params.pageCursor.orEmpty()) }, { it })) {
            is Result2.Success -> Result2.Success(feedMapper.map(result.value))
            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
