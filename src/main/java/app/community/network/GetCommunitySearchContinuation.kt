/*
 * Passes page, query, sortBy and filter by position, in that order, to
 * searchServicesApi.searchCommunities.
 */
package app.community.network

internal suspend fun CommunityPersonalizationDataSourceImpl.getCommunitySearch(
    page: Int,
    query: String,
    sortBy: String,
    filter: String
) = searchServicesApi.searchCommunities(page, query, sortBy, filter)
