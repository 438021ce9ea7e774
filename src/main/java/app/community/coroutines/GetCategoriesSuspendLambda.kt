/*
 * Fetches one page of community categories for a search query and returns it as a
 * PaginatedContentResponse. Request errors become a failure through CategoriesErrorMapper. On
 * success, the repository's paginatedContentMapper converts the raw value.
 */
package app.community.coroutines

import app.community.network.CategoriesErrorMapper
import app.community.network.CommunityNetworkDataSourceImpl
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse

internal suspend fun getCategories(
        repository: CommunityNetworkRepositoryImpl, query: String, page: Int,
    ): Result2<PaginatedContentResponse> {
        val result =
            safeApiCall(
                {
                    (
                            repository.remoteDataSource as CommunityNetworkDataSourceImpl
                            ).getCommunityCategories(
                            query = query,
                            page = page
                        )
                },
                CategoriesErrorMapper,
                null
            )
        // Only the error is carried over into the new failure, so the result matches the declared
        // Result2<PaginatedContentResponse>.
        return when (result) {
            is Result2.Success -> {
                val content =
                    repository.paginatedContentMapper.toPaginatedContentResponse(result.value)
                Result2.Success(content)
            }

            is Result2.Failure -> Result2.failure(result.error)
        }


    }
