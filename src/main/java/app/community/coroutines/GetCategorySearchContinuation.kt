package app.community.coroutines

import com.zalroria.coto.domain.models.feed.Feed

import app.community.network.GetCategorySearchErrorMapper
import app.core.result.ApiResult
import app.network.safeApiCall
import app.community.coroutines.CommunityPersonalizationRepositoryImpl

/**
 * Fetches one feed page for a category query, continuing from cursor. Failures keep the error from
 * GetCategorySearchErrorMapper.
 */
internal suspend fun CommunityPersonalizationRepositoryImpl.getCategorySearch(
    pageSize: Int,
    communityCategoryQuery: String,
    cursor: String
): ApiResult<Feed> =
    when (val feedDtoResult =
        safeApiCall({
            personalizationDataSource.getCategorySearch(
                pageSize,
                communityCategoryQuery,
                cursor
            )
        }, GetCategorySearchErrorMapper, null)) {
        is ApiResult.Success -> ApiResult.Success(feedMapper.map(feedDtoResult.value))
        is ApiResult.Failure -> ApiResult.failure(feedDtoResult.error)
    }
