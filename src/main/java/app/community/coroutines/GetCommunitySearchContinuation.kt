/*
 * Runs a community search by page number, query, community id and sort order, passing all four on
 * unchanged, and maps a successful response into a domain Feed.
 */
package app.community.coroutines

import app.community.network.CommunityPersonalizationDataSourceImpl
import app.community.network.CommunitySearchExceptionFactory
import app.community.network.getCommunitySearch
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.domain.models.feed.Feed

internal suspend fun getCommunitySearch(
	repository: CommunityRepositoryImplFactory,
	pageNumber: Int,
	query: String,
	communityId: String,
	sortOrder: String
): Result2<Feed> {
	// The as cast throws ClassCastException on any other dataSource type.
	val ds = repository.dataSource as CommunityPersonalizationDataSourceImpl
	// Success values go through communityMapper, and failures keep their error.
	return safeApiCall(
		{ ds.getCommunitySearch(pageNumber, query, communityId, sortOrder) },
		CommunitySearchExceptionFactory,
		null
	)
		.let { result ->
			when (result) {
				is Result2.Success -> Result2.Success(repository.communityMapper.map(result.value))
				is Result2.Failure -> Result2.failure(result.error)
			}
		}
}
