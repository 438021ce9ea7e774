/*
 * Forwards a platform user search to the search API, passing every argument unchanged and in
 * order.
 */
package app.session

internal suspend fun getPlatformUserConnectionSearch(
    dataSource: UserNetworkDataSourceImpl,
    platformId: Int,
    userId: String,
    name: String,
    token: String
) = dataSource.searchApi.searchPlatformUsers(
    platformId,
    userId,
    name,
    token
)
