/*
 * Holds an injected community network repository, exposed publicly, for callers to share.
 */
package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import javax.inject.Inject

class CommunityCoordinator @Inject constructor(
    val repository: CommunityNetworkRepositoryImpl
)
