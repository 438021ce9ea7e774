/*
 * Declares the Retrofit endpoints for connecting, withdrawing, accepting, rejecting and
 * disconnecting users, bulk connecting from a community post, uploading the own profile image,
 * paging connections and connection requests, and blocking users or checking whether a user is
 * blocked. All paths begin with "apis/" rather than the "api/" prefix of UserApi. Every call
 * returns the raw Response for the caller to check.
 */
package app.session

import com.zalroria.coto.apis.user.main.userinfo.data.network.models.IsUserBlockedResponseDto
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.UserConnectionListResponseDto
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.UserConnectionResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.BlockUserRequestParams
import com.zalroria.coto.apis.user.main.userprofile.data.network.models.UploadUserImageDto
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface UserConnectionApi {

    /**
     * The companion's constants are private, so only this interface's annotations can use these
     * paths.
     */
    companion object {
        private const val CONNECT_USER = "apis/users/{userId}/connect"
        private const val UPLOAD_USER_IMAGE = "apis/users/self/upload_image"
        private const val CONNECTION_REQUESTS = "apis/users/{userId}/connections-requests"
        private const val USER_CONNECTIONS = "apis/users/{userId}/connections"
        private const val BULK_CONNECTION = "apis/communities/{communityId}/posts/{postId}/connectBulk"
        private const val REJECT_USER_INCOMING_REQUEST = "apis/users/{userId}/reject"
        private const val DISCONNECT_USER = "apis/users/{userId}/disconnect"
        private const val WITHDRAW_CONNECTION_REQUEST = "apis/users/{userId}/withdraw"
        private const val ACCEPT_INCOMING_CONNECTION_REQUEST = "apis/users/{userId}/accept"
        private const val USER_BLOCKED_STATUS = "apis/moderation/isUserBlocked/{userId}"
        private const val BLOCK_USER = "apis/moderation/blockUser"
    }

    /**
     * Connect, withdraw, reject, accept and disconnect are all body-less POSTs. The target user
     * comes only from the {userId} path value.
     */
    @POST(CONNECT_USER)
    suspend fun connectUser(@Path("userId") userId: String): Response<UserConnectionResponseDto>

    /**
     * Both path values are required, and the request targets a post inside a community rather than
     * a single user.
     */
    @POST(BULK_CONNECTION)
    suspend fun connectBulk(
        @Path("communityId") communityId: String, @Path("postId") postId: String
    ): Response<UserConnectionResponseDto>

    @POST(WITHDRAW_CONNECTION_REQUEST)
    suspend fun withdrawConnectionRequest(@Path("userId") userId: String): Response<UserConnectionResponseDto>

    @Multipart
    @POST(UPLOAD_USER_IMAGE)
    suspend fun uploadUserImage(
        @Part image: MultipartBody.Part, @Query("kind") userImageType: String
    ): Response<UploadUserImageDto>

    /**
     * pageCursor is non-null here, so callers must supply some string even when asking for the
     * first page, unlike getConnections.
     */
    @GET(CONNECTION_REQUESTS)
    suspend fun getConnectionRequests(
        @Path("userId") userId: String,
        @Query("type") type: String,
        @Query("pageCursor") pageCursor: String
    ): Response<UserConnectionListResponseDto>

    /**
     * A null pageCursor makes Retrofit leave out that query parameter, but communityId is always
     * sent.
     */
    @GET(USER_CONNECTIONS)
    suspend fun getConnections(
        @Path("userId") userId: String,
        @Query("pageCursor") pageCursor: String?,
        @Query("communityId") communityId: String
    ): Response<UserConnectionListResponseDto>

    @POST(REJECT_USER_INCOMING_REQUEST)
    suspend fun rejectConnectionRequest(@Path("userId") userId: String): Response<UserConnectionResponseDto>

    @POST(ACCEPT_INCOMING_CONNECTION_REQUEST)
    suspend fun acceptConnectionRequest(@Path("userId") userId: String): Response<UserConnectionResponseDto>

    /**
     * Unlike the blocked-status check, this call names the user to block in the JSON body, not in
     * the path.
     */
    @POST(BLOCK_USER)
    suspend fun blockUser(@Body blockUserRequestParams: BlockUserRequestParams): Response<Unit>

    /**
     * GET under the moderation path, and the answer is parsed as IsUserBlockedResponseDto.
     */
    @GET(USER_BLOCKED_STATUS)
    suspend fun getBlockedStatus(@Path("userId") userId: String): Response<IsUserBlockedResponseDto>

    @POST(DISCONNECT_USER)
    suspend fun disconnectUser(@Path("userId") userId: String): Response<UserConnectionResponseDto>
}
