/*
 * Fetches one page of a community's feed through the personalization data source and turns a
 * successful response into a domain Feed.
 */
package app.community.coroutines

import app.community.network.CommunityFeedByIdExceptionFactory
import app.community.network.CommunityPersonalizationDataSourceImpl
import app.community.network.getCommunityFeedById
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.domain.models.feed.Feed

internal suspend fun CommunityRepositoryImplFactory.getFeedById(
	communityId: String,
	limit: Int,
	pageCursor: String
): Result2<Feed> {
	// The as cast throws ClassCastException when dataSource has any other runtime type.
	val ds = dataSource as CommunityPersonalizationDataSourceImpl
	// Only a Success value goes through communityMapper; a Failure is rebuilt with its same error.
	return safeApiCall(
		{ ds.getCommunityFeedById(communityId, limit, pageCursor) },
		CommunityFeedByIdExceptionFactory,
		null
	)
		.let { result ->
			when (result) {
				is Result2.Success -> Result2.Success(communityMapper.map(result.value))
				is Result2.Failure -> Result2.failure(result.error)
			}
		}
}
