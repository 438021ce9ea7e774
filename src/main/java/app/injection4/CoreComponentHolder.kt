/*
 * Must be built by hand with a CommunityNetworkRepositoryImpl, because it has no @Inject
 * constructor.
 */
package app.injection4

import app.community.coroutines.CommunityNetworkRepositoryImpl

class CoreComponentHolder(
    val coreModule: CommunityNetworkRepositoryImpl
)
