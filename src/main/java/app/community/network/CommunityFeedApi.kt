package app.community.network

import com.zalroria.coto.data.models.feed.FeedDto

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API interface for fetching community-specific discovery feeds
 */
interface CommunityFeedApi {
    /**
     * Discovery Feed for a Community
     *
     * @param communityId ID of the community to fetch discovery feed for
     * @param channelId Optional specific channel/topic ID within the community
     * @param limit Maximum number of posts to return
     * @param pageCursor Cursor for pagination
     * @return Response containing community feed data
     */
    @GET("recommendation/discovery/community/{communityId}")
    suspend fun getCommunityDiscoveryFeedWithChannel(
        @Path("communityId") communityId: String,
        @Query("channel_id") channelId: String?,
        @Query("limit") limit: Int,
        @Query("pageCursor") pageCursor: String?,
    ): Response<FeedDto>

    /**
     * Discovery Feed for a Community (without channel)
     *
     * @param communityId ID of the community to fetch discovery feed for
     * @param limit Maximum number of posts to return
     * @param pageCursor Cursor for pagination
     * @return Response containing community feed data
     */
    @GET("recommendation/discovery/community/{communityId}")
    suspend fun getCommunityDiscoveryFeed(
        @Path("communityId") communityId: String,
        @Query("limit") limit: Int,
        @Query("pageCursor") pageCursor: String?,
    ): Response<FeedDto>

    /**
     * Expand Rail endpoint
     *
     * @param id The expansion ID for the rail to expand
     * @param pageCursor Optional pagination cursor
     * @param limit Maximum number of items to return
     * @return Response containing feed data for the expanded rail
     */
    @GET("recommendation/expand/rail")
    suspend fun expandRail(
        @Query("id") id: String,
        @Query("pageCursor") pageCursor: String?,
        @Query("climit") limit: Int,
    ): Response<FeedDto>

    /**
     * Discovery Feed
     *
     * @param limit Maximum number of posts to return
     * @param pageCursor Cursor for pagination
     * @return Response containing overall discovery feed data
     */
    @GET("recommendation/discovery/community")
    suspend fun getDiscoveryFeed(
        @Query("limit") limit: Int,
        @Query("pageCursor") pageCursor: String?,
    ): Response<FeedDto>
}
