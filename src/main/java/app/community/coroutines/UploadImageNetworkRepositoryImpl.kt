/*
 * Exposes image upload for communities and holds the upload data source, dispatcher provider and
 * community mapper that the package-level uploadImage function reads.
 */
package app.community.coroutines

import app.community.network.UploadImageNetworkDataSource as UploadImageRemoteDataSource
import app.community.network.UploadImageNetworkDataSourceImpl as UploadImageRemoteDataSourceImpl
import app.core.dispatcher.CoroutineDispatcherProvider
import community.mapping.CommunityMapper
import repository.UploadImageRepositoryFactory
import javax.inject.Inject

class UploadImageNetworkRepositoryImpl @Inject constructor(
    imageDataSource: UploadImageRemoteDataSourceImpl,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val communityMapper: CommunityMapper,
) : UploadImageRepositoryFactory {
    /**
     * Stored as the interface type; the upload function casts it back to the implementation to
     * reach context and uploadImage.
     */
    val imageDataSource: UploadImageRemoteDataSource = imageDataSource

    /**
     * The four-argument call resolves to the package-level uploadImage, not to this member, and
     * imageType becomes that function's index.
     */
    override suspend fun uploadImage(communityId: String, imageType: Int, imagePath: String) =
        uploadImage(this, communityId, imageType, imagePath)
}
