package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import javax.inject.Inject

/**
 * Only exposes the network repository to use cases through repository.
 */
class JoinRequestSource @Inject constructor(
    val repository: CommunityNetworkRepositoryImpl,
)
