package usecase

import app.community.network.CommunityFeedApi
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.feed.Feed
import feed.mapper.FeedMapper
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * The items of one rail of the explore page, page by page: the rail's id is the params' pageId
 * (GET recommendation/expand/rail).
 */
class CommunityFeedUseCase @Inject constructor(
    private val api: CommunityFeedApi,
    private val feedMapper: FeedMapper,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
) {
    suspend fun fetchCommunities(params: QueryParams): Result2<Feed> = withContext(dispatcherProvider.io) {
        when (val result = safeApiCall({ api.expandRail(params.pageId, params.pageCursor, params.limit) }, { it })) {
            is Result2.Success -> Result2.Success(feedMapper.map(result.value))
            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
