package app.community.network

import okhttp3.MultipartBody

// UploadImageNetworkDataSourceImpl.uploadImage suspend body.
class UploadImageContinuation(
    private val dataSource: UploadImageNetworkDataSourceImpl,
    private val channelId: String,
    private val imagePart: MultipartBody.Part,
    private val index: Int,
) {
    /**
     * Passes channelId, the image part and index through unchanged; the response is returned as
     * is.
     */
    suspend fun invoke(): ImageUploadResponse =
        dataSource.communityApi.uploadImage(channelId, imagePart, index)
}
