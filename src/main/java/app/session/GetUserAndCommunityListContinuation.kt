/*
 * Searches users and communities through the search API, passing userId and query unchanged.
 */
package app.session

internal suspend fun getUserAndCommunityList(
    dataSource: UserNetworkDataSourceImpl,
    userId: String,
    query: Int
) = dataSource.searchApi.searchUsersAndCommunities(userId, query)
