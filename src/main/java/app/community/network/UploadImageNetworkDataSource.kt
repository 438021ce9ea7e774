package app.community.network

import com.zalroria.coto.data.models.community.CommunityDto
import okhttp3.MultipartBody
import retrofit2.Response

/** Sends a community's avatar or cover image (PATCH api/communities/{id}/image). */
interface UploadImageNetworkDataSource {
    suspend fun uploadImage(communityId: String, imagePart: MultipartBody.Part, index: Int): Response<CommunityDto>
}
