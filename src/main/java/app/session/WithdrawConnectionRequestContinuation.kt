/*
 * Withdraws a connection request by id through the connection API's withdraw call.
 */
package app.session

internal suspend fun withdrawConnectionRequest(
    dataSource: UserPersonalizationDataSourceImpl,
    id: String
) = dataSource.userPersonalizationApi.withdrawConnectionRequest(id)
