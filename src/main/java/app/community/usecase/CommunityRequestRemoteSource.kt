package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import com.zalroria.coto.apis.community.main.domain.models.CommunityJoinRequestQueryParams
import javax.inject.Inject

/**
 * Only exposes the network repository to use cases through repository.
 */
class CommunityRequestRemoteSource @Inject constructor(
    val repository: CommunityNetworkRepositoryImpl,
) {
    /** Accepts or rejects a member's request to join, as the query type says. */
    suspend operator fun invoke(params: CommunityJoinRequestQueryParams) =
        repository.communityJoinRequest(params)
}
