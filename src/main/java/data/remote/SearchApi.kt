/*
 * Declares Retrofit search endpoints. Each suspend call sends one request relative to the client's
 * base URL and returns a Response. An HTTP error code comes back as an unsuccessful Response
 * rather than an exception, so callers check the status and body themselves. Most endpoints page
 * with a limit and a pageCursor string, while hashtag search and the combined user-and-community
 * search take only a query and a limit.
 */
package data.remote

import com.zalroria.coto.data.models.PaginatedContentListDto
import com.zalroria.coto.data.models.contacts.ContactsSuccessResponseDto
import com.zalroria.coto.data.models.feed.FeedDto
import com.zalroria.coto.data.models.hashtag.HashTagListResponseDto
import com.zalroria.coto.data.models.user.CommunityUserListResponseDto
import com.zalroria.coto.data.models.user.UserListResponseDto
import com.zalroria.coto.data.models.user.UserSearchResponseDto

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchApi {

    /**
     * Non-null query arguments are always sent, even when empty, so a first-page call still
     * carries a pageCursor parameter.
     */
    @GET("search/category")
    suspend fun searchCategory(
        @Query("limit") limit: Int,
        @Query("q") query: String,
        @Query("pageCursor") pageCursor: String
    ): Response<FeedDto>

    @GET("search/contact/platform_users")
    suspend fun searchPlatformUsers(
        @Query("limit") limit: Int,
        @Query("q") query: String,
        @Query("pageCursor") pageCursor: String,
        @Query("order_by") orderBy: String
    ): Response<UserListResponseDto>

    /**
     * The implicitCategory argument is sent under the primary_category query name.
     */
    @GET("search/community")
    suspend fun searchCommunities(
        @Query("limit") limit: Int,
        @Query("q") query: String,
        @Query("pageCursor") pageCursor: String,
        @Query("primary_category") implicitCategory: String
    ): Response<FeedDto>

    /**
     * A null orderBy leaves order_by out of the URL, because Retrofit omits null query values.
     */
    @GET("search/contact")
    suspend fun searchContacts(
        @Query("q") query: String,
        @Query("pageCursor") pageCursor: String,
        @Query("limit") limit: Int,
        @Query("order_by") orderBy: String?
    ): Response<UserListResponseDto>

    /**
     * Uses DELETE, with contactId URL-encoded into the path segment; no query parameters are sent.
     */
    @DELETE("search/contact/{contactId}/disable-invite")
    suspend fun disableContactInvite(
        @Path("contactId") contactId: String
    ): Response<com.zalroria.coto.apis.contacts.main.data.network.models.ContactSuccessResponseDto>

    /**
     * Always sends communityId; a null orderBy is left out of the query.
     */
    @GET("search/connection")
    suspend fun searchConnections(
        @Query("limit") limit: Int,
        @Query("q") query: String,
        @Query("pageCursor") pageCursor: String,
        @Query("order_by") orderBy: String?,
        @Query("communityId") communityId: String
    ): Response<UserListResponseDto>

    /**
     * A null communityId leaves community_id out of the query.
     */
    @GET("search/content")
    suspend fun searchContent(
        @Query("pageCursor") pageCursor: String,
        @Query("limit") limit: Int,
        @Query("q") query: String,
        @Query("community_id") communityId: String?,
    ): Response<FeedDto>


    /**
     * Pages with pageSize rather than limit, and returns a paginated list instead of a feed.
     */
    @GET("search/category_with_subcategory")
    suspend fun searchCategoryWithSubcategory(
        @Query("q") query: String,
        @Query("pageCursor") pageCursor: String,
        @Query("pageSize") pageSize: Int,
    ): Response<PaginatedContentListDto>


    @GET("search/user")
    suspend fun searchUsers(
        @Query("limit") limit: Int,
        @Query("q") query: String,
        @Query("pageCursor") pageCursor: String,
        @Query("order_by") orderBy: String
    ): Response<UserSearchResponseDto>

    @GET("search/hashtag")
    suspend fun searchHashtags(
        @Query("q") query: String,
        @Query("limit") limit: Int,
    ): Response<HashTagListResponseDto>

    /**
     * Like searchHashtags, this sends no pageCursor, only a query and a limit.
     */
    @GET("search/usersandcommunities")
    suspend fun searchUsersAndCommunities(
        @Query("q") query: String,
        @Query("limit") limit: Int,
    ): Response<CommunityUserListResponseDto>

}
