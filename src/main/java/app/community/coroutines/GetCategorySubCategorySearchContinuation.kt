package app.community.coroutines

import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse

import app.community.network.GetCategorySubCategorySearchErrorMapper
import app.core.result.Result2
import app.network.safeApiCall

/**
 * Searches categories and subcategories by the query, one page from the cursor. The DTO is mapped
 * to PaginatedContentResponse, and failures keep the mapped error.
 */
internal suspend fun CommunityRepositoryImplFactory.getCategorySubCategorySearch(
    pageSize: Int,
    query: String,
    pageCursor: String
): Result2<PaginatedContentResponse> =
    when (val paginatedContentListDtoResult =
        safeApiCall({
            dataSource.getCategorySubCategorySearch(
                pageSize,
                query,
                pageCursor
            )
        }, GetCategorySubCategorySearchErrorMapper, null)) {
        is Result2.Success -> Result2.Success(paginatedContentMapper.toPaginatedContentResponse(paginatedContentListDtoResult.value))
        is Result2.Failure -> Result2.failure(paginatedContentListDtoResult.error)
    }
