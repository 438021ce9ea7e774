/*
 * Requests community recommendations for a page size and cursor, and returns them mapped into a
 * domain Feed or returns the call's failure.
 */
package app.community.coroutines

import app.community.network.CommunityPersonalizationDataSourceImpl
import app.community.network.CommunityRecommendationsExceptionFactory
import app.community.network.getCommunityRecommendations
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.domain.models.feed.Feed

internal suspend fun getCommunityRecommendations(
	repository: CommunityRepositoryImplFactory,
	pageNumber: Int,
	pageSize: Int,
	pageCursor: String
): Result2<Feed> {
	// This cast throws ClassCastException if the repository's dataSource is not this concrete
	// type.
	val ds = repository.dataSource as CommunityPersonalizationDataSourceImpl
	// A Failure is rebuilt with the same error so that its type reads Result2<Feed>.
	return safeApiCall(
		{ ds.getCommunityRecommendations(pageSize, pageCursor) },
		CommunityRecommendationsExceptionFactory,
		null
	)
		.let { result ->
			when (result) {
				is Result2.Success -> Result2.Success(repository.communityMapper.map(result.value))
				is Result2.Failure -> Result2.failure(result.error)
			}
		}
}
