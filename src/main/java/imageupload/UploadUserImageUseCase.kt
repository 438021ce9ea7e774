package imageupload

import android.content.Context
import android.net.Uri
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result
import app.core.result.Result2
import app.network.safeApiCall
import app.session.UserConnectionApi
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserImageType
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import javax.inject.Inject

/**
 * Uploads a picture of the signed-in user (POST apis/users/self/upload_image?kind=): the image at a
 * content uri, a file uri or a file path, sent as one multipart part.
 */
class UploadUserImageUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userConnectionApi: UserConnectionApi,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
) {
    suspend operator fun invoke(imageUri: String, type: UserImageType): Result<Boolean> = withContext(dispatcherProvider.io) {
        val uri = Uri.parse(imageUri)
        val bytes = if (uri.scheme == "content") {
            context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        } else {
            File(uri.path ?: imageUri).readBytes()
        }
        val part = MultipartBody.Part.createFormData("image", "${type.value}.jpg", bytes.toRequestBody("image/*".toMediaTypeOrNull()))
        when (val result = safeApiCall({ userConnectionApi.uploadUserImage(part, type.value) }, { it })) {
            is Result2.Success -> Result.Success(result.value.success == true)
            is Result2.Failure -> Result.Failure(result.error)
        }
    }
}
