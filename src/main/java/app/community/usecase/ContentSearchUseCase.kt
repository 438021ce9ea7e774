/*
 * Searches categories and subcategories one page at a time, calling getCategorySubCategorySearch
 * on the repository's io dispatcher and returning its paginated result unchanged.
 */
package app.community.usecase

import app.community.coroutines.CommunityRepositoryImplFactory
import app.community.coroutines.getCategorySubCategorySearch
import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import javax.inject.Inject
import kotlinx.coroutines.withContext

class ContentSearchUseCase @Inject constructor(
    private val postRepository: CommunityRepositoryImplFactory
) {

    suspend operator fun invoke(params: QueryParams): Result2<PaginatedContentResponse> {

        return  withContext(postRepository.dispatcherProvider.io) {
            // A null cursor becomes an empty string; limit and query are passed as given.
            postRepository.getCategorySubCategorySearch(params.limit, params.query, params.pageCursor.orEmpty())
        }


    }
}
