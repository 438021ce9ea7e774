/*
 * Implements the personalization data source by handing every call to a top-level helper that gets
 * this instance and reads one of its three API properties. Each method only forwards its
 * arguments, so request building lives in the helpers and the Retrofit interfaces. The methods
 * keep no state between calls.
 */
package app.community.network

import javax.inject.Inject
import data.remote.SearchApi
import app.community.coroutines.CommunityPersonalizationDataSource

/**
 * All three APIs come in through injection. No method here calls them directly; the helpers reach
 * them through the properties.
 */
class CommunityPersonalizationDataSourceImpl @Inject constructor(
    val communityPersonalizationApi: CommunityFeedApi,
    val communityPixelApi: CommunityModerationApi,
    val searchServicesApi: data.remote.SearchApi
) : CommunityPersonalizationDataSource {
    
    /**
     * The timestamp argument becomes the page cursor for the reports request.
     */
    override suspend fun getContentModeration(
        channelId: String,
        timestamp: String
    ) = ContentModerationContinuation(this, channelId, timestamp)
    
    /**
     * Forwards channel, page size, cursor and query in this order, and the helper reorders them
     * for the search API.
     */
    override suspend fun getPostSearch(
        channelId: String,
        pageSize: Int,
        pageCursor: String,
        query: String
    ) = PostSearchContinuation(this, channelId, pageSize, pageCursor, query)
    
    /**
     * The timestamp is passed on as the rail's page cursor, and the channel id is passed as the
     * community id.
     */
    override suspend fun getPaginatedRecommendations(
        channelId: String,
        timestamp: String,
        pageSize: Int
    ) = PaginatedRecommendationsContinuation(this, channelId, timestamp, pageSize)

    /**
     * Categories with their subcategories matching the query, one page from the cursor.
     */
    override suspend fun getCategorySubCategorySearch(
        pageSize: Int,
        query: String,
        pageCursor: String
    ) = categorySubCategorySearchContinuation(this, query, pageCursor, pageSize)

    /** Communities of the categories matching the query, one feed page from the cursor. */
    override suspend fun getCategorySearch(
        pageSize: Int,
        query: String,
        pageCursor: String
    ) = categorySearchContinuation(this, pageSize, query, pageCursor)
}
