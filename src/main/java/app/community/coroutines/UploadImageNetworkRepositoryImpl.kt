package app.community.coroutines

import app.community.network.UploadImageRemoteDataSource
import app.community.network.UploadImageRemoteDataSourceImpl
import app.core.dispatcher.DispatcherProvider
import community.mapping.CommunityMapper
import repository.UploadImageRepositoryFactory
import javax.inject.Inject

class UploadImageNetworkRepositoryImpl @Inject constructor(
    imageDataSource: UploadImageRemoteDataSourceImpl,
    val dispatcherProvider: DispatcherProvider,
    val communityMapper: CommunityMapper,
) : UploadImageRepositoryFactory {
    /**
     * The concrete implementation is injected but exposed as the interface; uploadImage casts it
     * back to reach its context.
     */
    val imageDataSource: UploadImageRemoteDataSource = imageDataSource
}
