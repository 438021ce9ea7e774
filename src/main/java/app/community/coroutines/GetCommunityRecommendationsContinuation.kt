package app.community.coroutines

import app.community.network.CommunityPersonalizationDataSourceImpl
import app.community.network.CommunityRecommendationsExceptionFactory
import app.community.network.GetCommunityRecommendationsContinuation
import app.core.result.Result
import app.network.safeApiCall
import com.zalroria.coto.domain.models.feed.Feed
import app.community.coroutines.CommunityPersonalizationRepositoryImpl

internal suspend fun getCommunityRecommendations(
	repository: CommunityPersonalizationRepositoryImpl,
	pageNumber: Int,
	pageSize: Int,
	userId: String
): Result<Feed> {
	// This cast runs before safeApiCall, so a wrong data source type throws here rather than
	// returning a Failure.
	val ds = repository.dataSource as CommunityPersonalizationDataSourceImpl
	// A success is mapped through communityMapper; a failure keeps its original error and is only
	// rewrapped as Result<Feed>.
	return safeApiCall(
		action = GetCommunityRecommendationsContinuation(ds, pageSize, userId, null),
		transform = CommunityRecommendationsExceptionFactory,
		null
	)
		.let { result ->
			when (result) {
				is Result.Success -> Result.Success(repository.communityMapper.map(result.value))
				is Result.Failure -> Result.failure(result.error)
			}
		}
}
