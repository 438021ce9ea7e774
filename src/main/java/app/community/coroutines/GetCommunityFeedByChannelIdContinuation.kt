package app.community.coroutines

import com.zalroria.coto.domain.models.feed.Feed

import app.community.network.GetCommunityFeedByChannelIdErrorMapper
import app.core.result.ApiResult
import app.network.safeApiCall
import app.community.coroutines.CommunityPersonalizationRepositoryImpl

/**
 * The data source takes its arguments as cursor, userId, channelId, pageSize, not in this
 * function's order, so keep them matched.
 */
internal suspend fun CommunityPersonalizationRepositoryImpl.getCommunityFeedByChannelId(
    pageSize: Int,
    cursor: String,
    userId: String,
    channelId: String
): ApiResult<Feed> = when (val feedDtoResult = safeApiCall({ personalizationDataSource.getCommunityFeedByChannelId(cursor, userId, channelId, pageSize) }, GetCommunityFeedByChannelIdErrorMapper, null)) {
    is ApiResult.Success -> ApiResult.Success(feedMapper.map(feedDtoResult.value))
    is ApiResult.Failure -> ApiResult.failure(feedDtoResult.error)
}
