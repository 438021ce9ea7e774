/*
 * Gets a user's share link by delegating straight to the user API.
 */
package app.session

internal suspend fun getShareLink(
    dataSource: UserNetworkDataSourceImpl,
    userId: String
) = dataSource.userApi.getShareLink(userId)
