package app.community.coroutines

import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse

import app.community.network.GetCategorySubCategorySearchErrorMapper
import app.core.result.ApiResult
import app.network.safeApiCall
import app.community.coroutines.CommunityPersonalizationRepositoryImpl

/**
 * Searches by category and subcategory with only a page size, with no cursor. The DTO is mapped to
 * PaginatedContentResponse, and failures keep the mapped error.
 */
internal suspend fun CommunityPersonalizationRepositoryImpl.getCategorySubCategorySearch(
    pageSize: Int,
    communityCategoryQuery: String,
    communitySubCategoryQuery: String
): ApiResult<PaginatedContentResponse> =
    when (val paginatedContentListDtoResult =
        safeApiCall({
            personalizationDataSource.getCategorySubCategorySearch(
                pageSize,
                communityCategoryQuery,
                communitySubCategoryQuery
            )
        }, GetCategorySubCategorySearchErrorMapper, null)) {
        is ApiResult.Success -> ApiResult.Success(paginatedContentMapper.map(paginatedContentListDtoResult.value))
        is ApiResult.Failure -> ApiResult.failure(paginatedContentListDtoResult.error)
    }
