/*
 * Rejects a connection request by id through the connection API.
 */
package app.session

internal suspend fun rejectConnectionRequest(
    dataSource: UserPersonalizationDataSourceImpl,
    id: String
) = dataSource.userPersonalizationApi.rejectConnectionRequest(id)
