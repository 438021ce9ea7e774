package app.injection4

class CoreComponentHolder(
    val coreModule: CommunityNetworkRepositoryImpl
)
