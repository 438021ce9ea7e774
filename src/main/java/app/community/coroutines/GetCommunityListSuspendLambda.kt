package app.community.coroutines

import app.community.network.CommunityListErrorMapper
import app.community.network.CommunityNetworkDataSourceImpl
import app.core.result.ApiResult
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import com.zalroria.coto.domain.models.community.ParticipationStatus

/**
 * Unlike getCategories, this takes no page argument; query, category and status go to the data
 * source by name.
 */
internal suspend fun getCommunityList(
        repository: CommunityNetworkRepositoryImpl,
        query: String,
        category: String,
        selectedStatus: ParticipationStatus,
    ): ApiResult<PaginatedContentResponse> {
        val result =
            safeApiCall(
                {
                    (
                            repository.remoteDataSource as CommunityNetworkDataSourceImpl
                            ).getCommunitiesList(
                            query = query,
                            categoryName = category,
                            status = selectedStatus
                        )
                },
                CommunityListErrorMapper,
                null
            )
        return when (result) {
            is ApiResult.Success -> {
                // Uses the same paginatedContentMapper as getCategories; it runs outside
                // safeApiCall, so mapper errors propagate.
                val content =
                    repository.paginatedContentMapper.toPaginatedContentResponse(result.value)
                ApiResult.Success(content)
            }

            is ApiResult.Failure -> ApiResult.failure(result.error)
        }

    }
