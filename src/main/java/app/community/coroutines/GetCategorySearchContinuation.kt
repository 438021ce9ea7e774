/*
 * Fetches one page of category search results from the data source through safeApiCall and maps a
 * successful DTO to Feed with communityMapper, while a failure is rebuilt through Result2.failure
 * carrying the same error.
 */
package app.community.coroutines

import com.zalroria.coto.domain.models.feed.Feed

import app.community.network.GetCategorySearchErrorMapper
import app.core.result.Result2
import app.network.safeApiCall

internal suspend fun CommunityRepositoryImplFactory.getCategorySearch(
    pageSize: Int,
    communityCategoryQuery: String,
    cursor: String
): Result2<Feed> =
    when (val feedDtoResult =
        safeApiCall({
            // The data source takes its arguments in this function's own order: page size, query,
            // then cursor.
            dataSource.getCategorySearch(
                pageSize,
                communityCategoryQuery,
                cursor
            )
        }, GetCategorySearchErrorMapper, null)) {
        is Result2.Success -> Result2.Success(communityMapper.map(feedDtoResult.value))
        is Result2.Failure -> Result2.failure(feedDtoResult.error)
    }
