/*
 * ProfileStore implementation that uploads user images by running UploadUserImageContinuation on
 * the io dispatcher.
 */
package user.image.upload

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.userimage.upload.UploadUserImageDataSource
import app.userimage.upload.UploadUserImageNetworkDataSourceImpl as UploadUserImageDataSourceImpl
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserImageType
import kotlinx.coroutines.withContext
import javax.inject.Inject
import app.profile.store.ProfileStore

class UserImageUploader @Inject constructor(
    dataSource: UploadUserImageDataSourceImpl,
    dispatcherProvider: CoroutineDispatcherProvider2
) : ProfileStore {
    /**
     * Typed as the interface but always holds the injected concrete instance, which is why the
     * continuation's downcast succeeds.
     */
    val dataSource: UploadUserImageDataSource = dataSource
    val dispatcherProvider: CoroutineDispatcherProvider2 = dispatcherProvider

    /**
     * withContext(io) moves both file resolution and the upload off the caller's thread.
     */
    override suspend fun uploadUserImage(imageUri: String, imageType: UserImageType) =
        withContext(dispatcherProvider.io) { UploadUserImageContinuation(this@UserImageUploader, imageUri, imageType)() }
}
