/*
 * Turns a content URI string into a multipart image part and uploads it through safeApiCall, which
 * maps errors with the aliased UploadUserImageErrorMapper. The URI is resolved to a real file path
 * using the data source's context; if no path can be found, a FileNotFoundException failure is
 * returned and no network call is made.
 */
package user.image.upload

import android.net.Uri
import app.util.ContentUtils
import app.network.safeApiCall
import app.core.result.Result2
import app.session.ExceptionWrapper as UploadUserImageErrorMapper
import app.userimage.upload.UploadUserImageContinuation as UploadImagePartContinuation
import app.userimage.upload.UploadUserImageNetworkDataSourceImpl as UploadUserImageDataSourceImpl
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.apis.user.main.userprofile.data.network.models.UploadUserImageDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserImageType
import java.io.File
import java.io.FileNotFoundException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UploadUserImageContinuation(
    private val repository: UserImageUploader,
    private val imageUri: String,
    private val imageType: UserImageType,
)  {
    suspend operator fun invoke() : Result2<UploadUserImageDto> {
        // The cast needs the concrete implementation for its context; any other
        // UploadUserImageDataSource here would throw ClassCastException.
        val userInfoDataSource = repository.dataSource as UploadUserImageDataSourceImpl

        val uri = Uri.parse(this@UploadUserImageContinuation.imageUri)
        val imageFile = ContentUtils.getFilePath(userInfoDataSource.context, uri)?.let {file->
            File(file)
        } ?: return Result2.failure(ErrorState.CallError(FileNotFoundException("Cannot resolve image file for $uri")))
        // The part is always labelled image/png, whatever the file's actual format.
        val requestFile = imageFile.asRequestBody("image/png".toMediaTypeOrNull())
        // The form field is "image" and the file name is the last path segment, e.g.
        // /cache/photo.jpg sends "photo.jpg".
        val multipartFile = MultipartBody.Part.createFormData("image", imageFile.name, requestFile)

        return safeApiCall(
            { UploadImagePartContinuation(userInfoDataSource, multipartFile, imageType).invoke() },
            UploadUserImageErrorMapper,
            null
        )
    }
}
