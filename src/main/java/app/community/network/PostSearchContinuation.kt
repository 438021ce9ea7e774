/*
 * Searches posts within a channel and passes the arguments to the search API as cursor, size,
 * query, then channel.
 */
package app.community.network

suspend fun PostSearchContinuation(
    dataSource: CommunityPersonalizationDataSourceImpl,
    channelId: String,
    pageSize: Int,
    pageCursor: String,
    query: String
) = dataSource.searchServicesApi.searchContent(pageCursor, pageSize, query, channelId)
