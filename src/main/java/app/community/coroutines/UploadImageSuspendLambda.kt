package app.community.coroutines

import android.net.Uri
import app.community.network.UploadImageErrorMapper
import app.community.network.UploadImageNetworkDataSourceImpl as UploadImageRemoteDataSourceImpl
import app.network.safeApiCall
import com.zalroria.coto.domain.models.community.Community
import app.core.result.Result2 as ApiResult
import app.util.ContentUtils
import com.zalroria.coto.domain.errors.ErrorState
import java.io.File
import java.io.FileNotFoundException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun uploadImage(
        repository: UploadImageNetworkRepositoryImpl, communityId: String, index: Int, imageUri: String
    ): ApiResult<Community?> {
        // The multipart body is built before the request; only the upload call itself is guarded
        val imageDataSource = (repository.imageDataSource as UploadImageRemoteDataSourceImpl)
        val uriValue = Uri.parse(imageUri)
        // A path that cannot be resolved ends the call here with the missing file as the error.
        val filePath = ContentUtils.getFilePath(imageDataSource.context, uriValue)
            ?: return ApiResult.failure(ErrorState.CallError(FileNotFoundException("Cannot resolve image file for $uriValue")))
        val originalFile = File(filePath)
        // The body streams the file only when the request is written. The type is always
        // image/jpg, whatever the real format.
        val requestFile = originalFile.asRequestBody("image/jpg".toMediaTypeOrNull())
        // The part name must match what the endpoint expects; the file name comes from the
        // resolved local file.
        val formData =
            MultipartBody.Part.createFormData("FileForUploading", originalFile.name, requestFile)
        val result =
            safeApiCall(
                {
                    imageDataSource.uploadImage(
                        communityId,
                        formData,
                        index
                    )
                },
                UploadImageErrorMapper,
                null
            )

        return when (result) {
            is ApiResult.Success -> {
                // Mapping runs outside safeApiCall, so a mapper exception is not turned into a
                // Failure.
                val community = repository.communityMapper.toCommunity(result.value)
                ApiResult.Success(community)
            }

            is ApiResult.Failure -> ApiResult.failure(result.error)
        }

    }
