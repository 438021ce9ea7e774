package app.community.coroutines

import app.community.coroutines.CommunityPersonalizationDataSource
import app.community.network.DrasaRelDataSource
import app.community.network.PostSearchContinuation
import app.community.network.PostSearchErrorMapper
import app.core.result.ApiResult
import feed.mapper.FeedMapper
import app.network.safeApiCall
import com.zalroria.coto.data.models.feed.FeedDto
import com.zalroria.coto.domain.models.feed.Feed

/**
 * page, query and communitySearchQuerySearchType go to the request unchanged, so an empty query is
 * sent as is. The receiver must be a DrasaRelDataSource, or the cast throws
 * ClassCastException.
 */
suspend fun CommunityPersonalizationDataSource.getPostSearch(
    feedMapper: FeedMapper,
    page: Int,
    communityId: String,
    communitySearchQuerySearchType: String,
    query: String
): ApiResult<Feed> {
    val result: ApiResult<FeedDto> = safeApiCall(
        PostSearchContinuation(
            page,
            this as DrasaRelDataSource,
            communityId,
            communitySearchQuerySearchType,
            query,
            null
        ),
        PostSearchErrorMapper,
        null
    )
    return when (result) {
        is ApiResult.Success -> {
            ApiResult.Success(result.value.let(feedMapper::map))
        }

        is ApiResult.Failure -> {
            // Errors are forwarded as they come.
            ApiResult.factory.failure(result.error)
        }
    }
}
