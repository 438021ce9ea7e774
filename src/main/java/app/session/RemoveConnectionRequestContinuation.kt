/*
 * Removes a connection by calling disconnectUser with the given id.
 */
package app.session

internal suspend fun removeConnectionRequest(
    dataSource: UserPersonalizationDataSourceImpl,
    id: String
) = dataSource.userPersonalizationApi.disconnectUser(id)
