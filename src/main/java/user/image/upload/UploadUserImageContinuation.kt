package user.image.upload

import android.net.Uri
import app.util.getFilePath
import app.network.safeApiCall
import app.userimage.upload.UploadImagePartContinuation
import app.userimage.upload.UploadUserImageDataSourceImpl
import app.userimage.upload.UploadUserImageErrorMapper
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserImageType
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UploadUserImageContinuation(
    private val repository: UserImageUploader,
    private val imageUri: String,
    private val imageType: UserImageType,
)  {
    suspend operator fun invoke() : Any? {
        val userInfoDataSource = repository.dataSource as UploadUserImageDataSourceImpl

        val uri = Uri.parse(this@UploadUserImageContinuation.imageUri)
        val imageFile = userInfoDataSource.context.getFilePath(uri)?.let {file->
            File(file)
        } ?: File("")
        val requestFile = imageFile.asRequestBody("image/png".toMediaTypeOrNull())
        val multipartFile = MultipartBody.Part.createFormData("image", imageFile.name, requestFile)

        return safeApiCall(
            { UploadImagePartContinuation(userInfoDataSource, multipartFile, imageType).invoke() },
            UploadUserImageErrorMapper,
            null
        )
    }
}
