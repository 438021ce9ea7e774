package app.community.network

import com.zalroria.coto.apis.community.main.data.network.models.AssetResponseDto
import com.zalroria.coto.apis.community.main.data.network.models.CommunityAvailabilityJoiningDto
import com.zalroria.coto.apis.community.main.data.network.models.CommunityRulesDto
import com.zalroria.coto.apis.community.main.data.network.models.CreatePostRequestBody
import com.zalroria.coto.apis.community.main.data.network.models.ReportActionDto
import com.zalroria.coto.apis.community.main.data.network.models.SendCommunityOwnerNotificationRequestBody
import com.zalroria.coto.apis.community.main.data.network.models.UpdateCommunityProfileSettingsRequestBody
import com.zalroria.coto.apis.community.main.data.network.models.ValidateCommunityDto
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityParams
import com.zalroria.coto.data.models.PaginatedContentListDto
import com.zalroria.coto.data.models.ShareLinkDto
import com.zalroria.coto.data.models.UnreadPostsCountDto
import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.data.models.post.PostDto

import kotlin.Unit

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call returns a Retrofit Response. An HTTP error status therefore arrives as an
 * unsuccessful response rather than an exception, while transport failures still throw.
 */
interface CommunityApi {

    /**
     * Retrofit leaves a null pageCursor out of the query string entirely instead of sending it
     * empty.
     */
    @GET("api/categories")
    suspend fun getCategories(
        @Query("pageCursor") pageCursor: String?,
        @Query("pageSize") pageSize: Int
    ): Response<PaginatedContentListDto>

    /**
     * A null pageCursor or participationStatus is omitted from the URL, so callers can ask for
     * unfiltered or first-page results.
     */
    @GET("api/communities")
    suspend fun getCommunities(
        @Query("userId") userId: String,
        @Query("pageCursor") pageCursor: String?,
        @Query("participationStatus") participationStatus: String?,
    ): Response<PaginatedContentListDto>

    @GET("api/communities/{communityId}")
    suspend fun getCommunity(
        @Path("communityId") communityId: String
    ): Response<CommunityDto>

    /**
     * Unlike the other list calls, pageCursor here is non-null, so the parameter is always present
     * in the request.
     */
    @GET("api/communities/{communityId}/members")
    suspend fun getMembers(
        @Path("communityId") communityId: String,
        @Query("participationStatus") participationStatus: String,
        @Query("pageCursor") pageCursor: String,
        @Query("pageSize") pageSize: Int
    ): Response<PaginatedContentListDto>

    @POST("api/communities/{communityId}/posts")
    suspend fun createPost(
        @Path("communityId") communityId: String,
        @Body body: CreatePostRequestBody
    ): Response<PostDto>

    /**
     * This is the only endpoint here that uses the v1 prefix; the rest sit under the bare api
     * path.
     */
    @POST("api/v1/communities")
    suspend fun createCommunity(
        @Body body: CreateCommunityRequestBody
    ): Response<CommunityDto>

    /**
     * This call, updateCommunityCategories and updateCommunitySettings share one PATCH path. The
     * body type alone decides which fields are sent.
     */
    @PATCH("api/communities/{communityId}")
    suspend fun updateCommunityTitleAndDescription(
        @Path("communityId") communityId: String,
        @Body body: UpdateCommunityParams.UpdateCommunityTitleAndDescriptionParams
    ): Response<CommunityDto>

    @PATCH("api/communities/{communityId}")
    suspend fun updateCommunityCategories(
        @Path("communityId") communityId: String,
        @Body body: UpdateCommunityParams.UpdateCommunityCategoriesParams
    ): Response<CommunityDto>

    @Multipart
    @PATCH("api/communities/{id}/image")
    suspend fun updateCommunityImage(
        @Path("id") communityId:String,
        @Part file: MultipartBody.Part,
        @Part("ImageType") imageType: Int): Response<CommunityDto>

    @POST("api/communities/{communityId}/join")
    suspend fun joinCommunity(@Path("communityId") communityId: String,): Response<CommunityDto>

    @POST("api/communities/report/{reportId}")
    suspend fun reportContent(
        @Path("reportId") reportId: String,
        @Query("type") type: String,
    ): Response<ReportActionDto>

    /**
     * Response<Unit> discards any body, so only the status code tells whether the acceptance
     * worked.
     */
    @POST("api/communities/ownerrequest/{communityId}/join")
    suspend fun acceptOwnerRequest(
        @Path("communityId") communityId: String
    ): Response<Unit>

    /**
     * Response<Any> does not map the body to a model; only the status is meaningful to callers.
     */
    @DELETE("api/communities/{communityId}")
    suspend fun deleteCommunity(@Path("communityId") communityId: String):Response<Any>

    @PATCH("api/communities/{communityId}")
    suspend fun updateCommunitySettings(
        @Path("communityId") communityId: String, @Body body: UpdateCommunityProfileSettingsRequestBody
    ): Response<CommunityDto>

    /**
     * Retrofit URL-encodes the name before placing it in the path, so spaces or slashes do not
     * alter the route.
     */
    @GET("api/communities/validate-name/{communityName}")
    suspend fun validateCommunityName(
        @Path("communityName") communityName: String
    ): Response<ValidateCommunityDto>

    @GET("api/communityavailibilityjoining")
    suspend fun getAvailabilityJoining(): Response<CommunityAvailabilityJoiningDto>

    @GET("api/communities/total-unread-count")
    suspend fun getTotalUnreadPostCount():Response<UnreadPostsCountDto>

    /**
     * All three parts arrive pre-built and already named, and they are written into the request in
     * this order.
     */
    @Multipart
    @POST("api/communities/posts/asset")
    suspend fun uploadAsset(
        @Part asset: MultipartBody.Part,
        @Part mediaId: MultipartBody.Part,
        @Part file: MultipartBody.Part
    ): Response<AssetResponseDto>

    @PATCH("api/communities/{communityId}/request")
    suspend fun requestToJoin(
        @Path("communityId") communityId: String,
        @Query("userId") userId: String,
        @Query("type") requestType: String,
    ): Response<CommunityDto>

    @PATCH("api/communities/{communityId}/cancel-request")
    suspend fun cancelJoinRequest(
        @Path("communityId") communityId: String
    ): Response<CommunityDto>

    @POST("api/communities/communityownersnotification")
    suspend fun sendCommunityOwnerNotification(
        @Body body: SendCommunityOwnerNotificationRequestBody
    ): Response<Boolean>

    @GET("api/communities/{communityId}/rules")
    suspend fun getCommunityRules(
        @Path("communityId") communityId: String
    ): Response<CommunityRulesDto>

    @PATCH("api/communities/{communityId}/leave")
    suspend fun leaveMember(
        @Path("communityId") communityId: String,
        @Query("userId") userId: String,
    ): Response<CommunityDto>

    @GET("api/communities/{communityId}/share-link")
    suspend fun getShareLink(
        @Path("communityId") communityId: String,
    ): Response<ShareLinkDto>

    /**
     * The body is discarded as Unit; success is judged by status alone.
     */
    @PATCH("api/communities/{communityId}/last-content-consumed-timestamp")
    suspend fun updateLastContentConsumedTimestamp(
        @Path("communityId") communityId: String,
    ): Response<Unit>
}
