/*
 * Gets one user by id straight from the user API.
 */
package app.session

internal suspend fun getUser(
    dataSource: UserNetworkDataSourceImpl,
    userId: String
) = dataSource.userApi.getUser(userId)
