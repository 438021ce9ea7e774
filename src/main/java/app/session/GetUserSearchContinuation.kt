/*
 * Runs a user search of the given type through the search API.
 */
package app.session

internal suspend fun getUserSearch(
    dataSource: UserNetworkDataSourceImpl,
    type: Int,
    userId: String,
    name: String,
    token: String
) = dataSource.searchApi.searchUsers(
    type,
    userId,
    name,
    token
)
