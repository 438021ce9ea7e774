package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.community.coroutines.validateCommunity
import javax.inject.Inject

/**
 * Only exposes the network repository to use cases through repository.
 */
class CommunityMediaSource @Inject constructor(
    val repository: CommunityNetworkRepositoryImpl,
) {
    /** Checks whether a community of this name exists already. */
    suspend operator fun invoke(communityName: String) = repository.validateCommunity(communityName)
}
