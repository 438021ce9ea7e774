package app.community.coroutines

import app.community.network.CategoriesErrorMapper
import app.community.network.CommunityApi
import app.content.di.PaginatedContentMapper
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import javax.inject.Inject

/**
 * The categories of the interest screen, page by page (GET api/categories with the page cursor of
 * [QueryParams]).
 */
class CommunityPersonalizationRepositoryImpl @Inject constructor(
    private val communityApi: CommunityApi,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    private val paginatedContentMapper: PaginatedContentMapper,
) {
    /** The first page. */
    suspend fun getLandingCategories(params: QueryParams): Result2<PaginatedContentResponse> = loadLandingCategoryPage(params)

    /** The page after [QueryParams.pageCursor]. */
    suspend fun loadLandingCategoryPage(params: QueryParams): Result2<PaginatedContentResponse> =
        when (val result = safeApiCall({ communityApi.getCategories(params.pageCursor, params.limit) }, CategoriesErrorMapper)) {
            is Result2.Success -> Result2.Success(paginatedContentMapper.toPaginatedContentResponse(result.value))
            is Result2.Failure -> Result2.failure(result.error)
        }
}
