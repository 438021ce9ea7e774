/*
 * Fetches a page of community members filtered by participation status, running the repository
 * call on the repository's IO dispatcher.
 */
package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.GetMembersRequestParams
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import javax.inject.Inject
import kotlinx.coroutines.withContext

class GetMembersUseCase @Inject constructor(
    private val repository: CommunityNetworkRepositoryImpl
) {
    suspend fun getMembers(
        params: GetMembersRequestParams
    ): Result2<PaginatedContentResponse> {
        return withContext(repository.dispatcherProvider.io) {
            // A null page cursor in the params becomes an empty string via orEmpty, since the
            // repository takes a non-null cursor; the other fields are passed through unchanged.
            repository.getMembers(
                communityId = params.communityId,
                participationStatus = params.participationStatus,
                pageCursor = params.pageCursor.orEmpty(),
                limit = params.limit
            )
        }
    }
}
