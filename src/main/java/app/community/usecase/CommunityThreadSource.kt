/*
 * Fetches one page of a user's communities by building a CommunitiesListContinuation inside
 * safeApiCall, with CommunityListErrorMapper as the error mapper. A success is converted to a
 * PaginatedContentResponse by the repository's paginated content mapper, and a failure keeps its
 * error.
 */
package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.community.network.CommunitiesListContinuation
import app.community.network.CommunityListErrorMapper
import app.community.network.CommunityNetworkDataSourceImpl
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.domain.models.GetCommunitiesQueryParams
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import kotlinx.coroutines.withContext
import javax.inject.Inject

class CommunityThreadSource @Inject constructor(
    val repository: CommunityNetworkRepositoryImpl,
) {
    /**
     * One page of a user's communities (created, joined or both, by participation status), on the
     * repository's io dispatcher; no user id means the signed-in user's.
     */
    suspend operator fun invoke(params: GetCommunitiesQueryParams): Result2<PaginatedContentResponse> =
        withContext(repository.dispatcherProvider.io) {
            when (val result = safeApiCall({
                // The repository's remote data source is cast to CommunityNetworkDataSourceImpl,
                // so it must be that class at runtime. A null user id or a null cursor is sent as
                // an empty string, and the participation status goes through as given.
                CommunitiesListContinuation(
                    repository.remoteDataSource as CommunityNetworkDataSourceImpl,
                    params.userId.orEmpty(), params.pageCursor.orEmpty(), params.participationStatus
                )
            }, CommunityListErrorMapper)) {
                is Result2.Success -> Result2.success(repository.paginatedContentMapper.toPaginatedContentResponse(result.value))
                is Result2.Failure -> Result2.failure(result.error)
            }
        }
}
