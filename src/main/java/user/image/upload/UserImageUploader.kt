package user.image.upload

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.userimage.upload.UploadUserImageDataSource
import app.userimage.upload.UploadUserImageDataSourceImpl
import javax.inject.Inject
import profile.ProfileStore

class UserImageUploader @Inject constructor(
    dataSource: UploadUserImageDataSourceImpl,
    dispatcherProvider: CoroutineDispatcherProvider2
) : ProfileStore {
    val dataSource: UploadUserImageDataSource = dataSource
    val dispatcherProvider: CoroutineDispatcherProvider2 = dispatcherProvider
}
