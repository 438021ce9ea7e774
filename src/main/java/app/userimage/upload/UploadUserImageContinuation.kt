/*
 * Uploads one multipart image part through the data source's API, passing the image type's value
 * and returning the API call's result.
 */
package app.userimage.upload

import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserImageType

import okhttp3.MultipartBody

class UploadUserImageContinuation(
    private val dataSource: UploadUserImageNetworkDataSourceImpl,
    private val part: MultipartBody.Part,
    private val imageType: UserImageType,
) {
    suspend operator fun invoke() =
        dataSource.userPersonalizationApi.uploadUserImage(part, imageType.value)
}
