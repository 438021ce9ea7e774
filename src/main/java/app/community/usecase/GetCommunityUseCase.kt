package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.core.result.Result2
import com.zalroria.coto.domain.models.community.Community
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * Use case for retrieving community information.
 */
class GetCommunityUseCase @Inject constructor(
    private val communityRepository: CommunityNetworkRepositoryImpl
) {
    /**
     * Retrieves a community by its ID.
     *
     * @param communityId The unique identifier of the community
     * @return Result containing the community data or an error
     */
    suspend fun getCommunity(communityId: String): Result2<Community?> =
        withContext(communityRepository.dispatcherProvider.io) {
            /**
             * Call repository to retrieve community information
             **/
            communityRepository.getCommunity(communityId)
        }
}
