/*
 * Asks the connection API for the blocked status of an id.
 */
package app.session

internal suspend fun isUserBlocked(
    dataSource: UserPersonalizationDataSourceImpl,
    id: String
) = dataSource.userPersonalizationApi.getBlockedStatus(id)
