package app.profile.store

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserImageType
import com.zalroria.coto.apis.user.main.userprofile.data.network.models.UploadUserImageDto

/** The user's pictures on the server (user.image.upload.UserImageUploader). */
interface ProfileStore {
    /** Uploads the picture at [imageUri] (POST apis/users/self/upload_image?kind=). */
    suspend fun uploadUserImage(imageUri: String, imageType: UserImageType): Result2<UploadUserImageDto>
}
