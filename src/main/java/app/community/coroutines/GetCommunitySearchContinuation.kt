package app.community.coroutines

import app.community.network.CommunityPersonalizationDataSourceImpl
import app.community.network.CommunitySearchExceptionFactory
import app.community.network.GetCommunitySearchContinuation
import app.core.result.Result
import app.network.safeApiCall
import com.zalroria.coto.domain.models.feed.Feed
import app.community.coroutines.CommunityPersonalizationRepositoryImpl

internal suspend fun getCommunitySearch(
	repository: CommunityPersonalizationRepositoryImpl,
	pageNumber: Int,
	query: String,
	communityId: String,
	sortOrder: String
): Result<Feed> {
	// communityId is a String here, unlike the Int used to fetch a feed by id; the cast throws
	// outside safeApiCall.
	val ds = repository.dataSource as CommunityPersonalizationDataSourceImpl
	// Errors go through CommunitySearchExceptionFactory; success values are mapped through
	// communityMapper, and failures keep their error.
	return safeApiCall(
		action = GetCommunitySearchContinuation(
			pageNumber,
			ds,
			query,
			communityId,
			sortOrder,
			null
		),
		transform = CommunitySearchExceptionFactory,
		null
	)
		.let { result ->
			when (result) {
				is Result.Success -> Result.Success(repository.communityMapper.map(result.value))
				is Result.Failure -> Result.failure(result.error)
			}
		}
}
