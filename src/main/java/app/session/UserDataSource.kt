/*
 * Declares the suspend calls for user and community lists, user searches, a single user, a share
 * link and logout. Each returns a Retrofit Response, so the caller reads the status and body
 * itself.
 */
package app.session

import com.zalroria.coto.data.models.ShareLinkDto
import com.zalroria.coto.data.models.user.CommunityUserListResponseDto
import com.zalroria.coto.data.models.user.UserDto
import com.zalroria.coto.data.models.user.UserListResponseDto
import com.zalroria.coto.data.models.user.UserSearchResponseDto
import retrofit2.Response

/** The user and search endpoints that the user repository reads through safeApiCall. */
interface UserDataSource {
    suspend fun getUserAndCommunityList(query: String, limit: Int): Response<CommunityUserListResponseDto>
    /**
     * The parameter order is limit then query, the reverse of getUserAndCommunityList, so
     * positional calls must follow each signature.
     */
    suspend fun getUserSearch(limit: Int, query: String, pageCursor: String, orderBy: String): Response<UserSearchResponseDto>
    /**
     * orderBy is nullable only here, and this search alone takes a communityId.
     */
    suspend fun getUserConnectionSearch(limit: Int, query: String, pageCursor: String, orderBy: String?, communityId: String): Response<UserListResponseDto>
    suspend fun getPlatformUserConnectionSearch(limit: Int, query: String, pageCursor: String, orderBy: String): Response<UserListResponseDto>
    suspend fun getUser(userId: String): Response<UserDto>
    suspend fun getShareLink(userId: String): Response<ShareLinkDto>
    /**
     * The body is Unit, so a caller can judge the result only by the response status.
     */
    suspend fun logout(): Response<Unit>
}
