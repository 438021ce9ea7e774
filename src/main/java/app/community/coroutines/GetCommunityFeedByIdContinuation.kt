package app.community.coroutines

import app.community.network.CommunityFeedByIdExceptionFactory
import app.community.network.CommunityPersonalizationDataSourceImpl
import app.community.network.GetCommunityFeedByIdContinuation
import app.core.result.Result
import app.network.safeApiCall
import com.zalroria.coto.domain.models.feed.Feed
import app.community.coroutines.CommunityPersonalizationRepositoryImpl

internal suspend fun getCommunityFeedById(
	repository: CommunityPersonalizationRepositoryImpl,
	feedId: String,
	communityId: Int,
	userId: String
): Result<Feed> {
	// The cast sits outside safeApiCall, so a data source of any other type throws
	// ClassCastException straight to the caller instead of becoming a Failure.
	val ds = repository.dataSource as CommunityPersonalizationDataSourceImpl
	// On success the raw value is mapped through communityMapper; a Failure is rebuilt with its
	// error unchanged.
	return safeApiCall(
		action = GetCommunityFeedByIdContinuation(communityId, ds, feedId, userId, null),
		transform = CommunityFeedByIdExceptionFactory,
		null
	)
		.let { result ->
			when (result) {
				is Result.Success -> Result.Success(repository.communityMapper.map(result.value))
				is Result.Failure -> Result.failure(result.error)
			}
		}
}
