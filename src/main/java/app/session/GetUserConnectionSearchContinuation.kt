/*
 * Forwards a paged connection search to the search API; a null token is passed through unchanged.
 */
package app.session

internal suspend fun getUserConnectionSearch(
    dataSource: UserNetworkDataSourceImpl,
    page: Int,
    userId: String,
    name: String,
    token: String?,
    name1: String
) = dataSource.searchApi.searchConnections(
    page,
    userId,
    name,
    token,
    name1
)
