package app.community.coroutines

import com.zalroria.coto.domain.models.feed.Feed
import app.community.network.GetCommunityFeedByChannelIdErrorMapper
import app.community.network.CommunityPersonalizationDataSourceImpl
import app.community.network.communityFeedByChannelContinuation
import app.core.result.Result2
import app.network.safeApiCall

/**
 * The data source takes its arguments as communityId, cursor, pageSize, channelId, not in this
 * function's order, so keep them matched.
 */
internal suspend fun CommunityRepositoryImplFactory.getFeedByChannelId(
    communityId: String,
    channelId: String,
    limit: Int,
    pageCursor: String
): Result2<Feed> = when (val feedDtoResult = safeApiCall({ communityFeedByChannelContinuation(dataSource as CommunityPersonalizationDataSourceImpl, communityId, pageCursor, limit, channelId) }, GetCommunityFeedByChannelIdErrorMapper, null)) {
    is Result2.Success -> Result2.Success(communityMapper.map(feedDtoResult.value))
    is Result2.Failure -> Result2.failure(feedDtoResult.error)
}
