/*
 * Sends one image part with its index to CommunityApi.updateCommunityImage under the id given at
 * construction, and returns the raw Retrofit response carrying a CommunityDto.
 */
package app.community.network

import com.zalroria.coto.data.models.community.CommunityDto
import okhttp3.MultipartBody
import retrofit2.Response

// UploadImageNetworkDataSourceImpl.uploadImage suspend body.
class UploadImageContinuation(
    private val dataSource: UploadImageNetworkDataSourceImpl,
    private val channelId: String,
    private val imagePart: MultipartBody.Part,
    private val index: Int,
) {
    suspend fun invoke(): Response<CommunityDto> =
        dataSource.communityApi.updateCommunityImage(channelId, imagePart, index)
}
