/*
 * Uploads a local asset for a post as a multipart request. The asset path is parsed as a URI,
 * resolved to a file through ContentUtils, and sent together with its kind and media id. The
 * response DTO is flattened into AssetResponse, and every failure comes back as Result2.failure,
 * including a path that cannot be resolved.
 */
package app.community.coroutines

import android.net.Uri

import com.zalroria.coto.apis.community.main.domain.models.AssetResponse

import app.community.network.CommunityNetworkDataSourceImpl
import app.community.network.UploadPostAssetContinuation
import app.community.network.UploadPostAssetErrorMapper
import app.core.result.Result2
import app.network.safeApiCall
import app.util.ContentUtils
import com.zalroria.coto.domain.errors.ErrorState

import java.io.File
import java.io.FileNotFoundException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun CommunityNetworkRepositoryImpl.uploadPostAsset(type: Int, mediaIdVal: String, assetPath: String): Result2<AssetResponse> {
    // The cast is needed to reach the data source's context and to pass it to
    // UploadPostAssetContinuation.
    val dataSource = remoteDataSource as CommunityNetworkDataSourceImpl
    val urii = Uri.parse(assetPath)
    // Resolve the content URI to a local file path; an unresolved path ends the call with the missing file as the error
    val file = File(ContentUtils.getFilePath(dataSource.context, urii)
        ?: return Result2.failure(ErrorState.CallError(FileNotFoundException("Cannot resolve asset file for $urii"))))

    val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
    // FileForUploading, Kind and MediaId are the form field names the request sends. The type goes
    // as its decimal string, so 3 becomes "3".
    val body = MultipartBody.Part.createFormData("FileForUploading", file.name, requestFile)
    val kind = MultipartBody.Part.createFormData("Kind", type.toString())
    val mediaId = MultipartBody.Part.createFormData("MediaId", mediaIdVal)

    val assetResponseDtoResult = safeApiCall({ UploadPostAssetContinuation(dataSource, kind, mediaId, body) }, UploadPostAssetErrorMapper, null)
    return when (assetResponseDtoResult) {
        is Result2.Success -> {
            val value = assetResponseDtoResult.value
            // A null DTO or null field falls back to an empty string or 0, so a success always
            // carries non-null values.
            val assetResponse = AssetResponse(
                value?.type ?: "",
                value?.mediaId ?: "",
                value?.originalUrl ?: "",
                value?.url ?: "",
                value?.width ?: 0,
                value?.height ?: 0,
                value?.duration ?: 0
            )
            Result2.Success(assetResponse)
        }
        is Result2.Failure -> {
            Result2.failure(assetResponseDtoResult.error)
        }
    }
}
