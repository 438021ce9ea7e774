/*
 * Declares the Retrofit endpoints for a user's record, interests, histories, privacy settings,
 * verification criteria, tooltip configuration, deletion, logout and share link. The paths carry
 * no leading slash, so Retrofit resolves them against the configured base URL. Each suspend method
 * returns the raw Response, which leaves status checks and null bodies to callers such as the
 * extensions in this package.
 */
package app.session

import com.zalroria.coto.apis.user.main.personalize.data.network.models.PrivacyOptionListDto
import com.zalroria.coto.apis.user.main.personalize.domain.models.AddInterestRequestParam
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.CheckVerificationRequestBody
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.CheckVerificationResponseDto
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.tooltipsession.ToolTipSessionResponseDto
import com.zalroria.coto.apis.user.main.username.data.network.models.SendUserNameRequestBody
import com.zalroria.coto.data.models.ShareLinkDto
import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface UserApi {

    companion object {
        /**
         * The same path serves getUser, updateUserName and deleteUser, which differ only by using
         * GET, PATCH or DELETE.
         */
        const val USER = "api/users/{id}"
        const val USER_INTERESTS = "api/users/{userId}/interests"
        const val USER_HISTORIES = "api/users/{id}/histories"
        const val PRIVACIES = "api/privacies"
        const val USER_PRIVACIES = "api/users/{id}/privacies"
        const val FACIAL_REVALIDATION_CRITERIA = "api/users/check-facial-revalidation-criteria"
        const val GET_TOOL_TIP_CONFIG_DATA = "api/users/gettooltipconfigdata"
        const val USER_NAME = "api/users/{id}"
        const val LOGOUT = "api/accounts/logout"
        const val SHARE_LINK = "api/users/{id}/share-link"
    }

    // User apis
    @GET(USER)
    suspend fun getUser(@Path("id") userId: String): Response<UserDto>

    /**
     * PATCH on the user record with the username body, and the reply is parsed as UserDto.
     */
    @PATCH(USER)
    suspend fun updateUserName(
        @Path("id") userId: String, @Body body: SendUserNameRequestBody
    ): Response<UserDto>

    @PATCH(USER_INTERESTS)
    suspend fun addUserInterests(
        @Path("userId") userId: String, @Body body: AddInterestRequestParam
    ): Response<UserDto>

    /**
     * The body is an untyped Gson JsonObject, so callers must build the field layout themselves.
     */
    @PATCH(USER_HISTORIES)
    suspend fun updateUserHistories(
        @Path("id") userId: String, @Body body: JsonObject
    ): Response<UserDto>

    @GET(PRIVACIES)
    suspend fun getPrivacies(): Response<PrivacyOptionListDto>

    /**
     * Like the histories update, this takes a free-form JsonObject, so Retrofit checks none of its
     * fields.
     */
    @PATCH(USER_PRIVACIES)
    suspend fun updateUserPrivacies(
        @Path("id") userId: String, @Body body: JsonObject
    ): Response<UserDto>

    /**
     * POST, not GET, because the criteria check needs a request body.
     */
    @POST(FACIAL_REVALIDATION_CRITERIA)
    suspend fun checkVerificationCriteria(@Body body: CheckVerificationRequestBody): Response<CheckVerificationResponseDto>

    @GET(GET_TOOL_TIP_CONFIG_DATA)
    suspend fun getToolTipConfigData(): Response<ToolTipSessionResponseDto>

    /**
     * DELETE on the same path that getUser reads, with a Unit body that is never parsed.
     */
    @DELETE(USER)
    suspend fun deleteUser(@Path("id") userId: String): Response<Unit>

    @POST(LOGOUT)
    suspend fun logout(): Response<Unit>

    /**
     * The share link is fetched per user id and parsed as ShareLinkDto.
     */
    @GET(SHARE_LINK)
    suspend fun getShareLink(@Path("id") userId: String): Response<ShareLinkDto>
}
