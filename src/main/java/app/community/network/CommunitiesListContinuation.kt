/*
 * Fetches a user's communities from the given timestamp via the data source's community API; a
 * null participation status sends null.
 */
package app.community.network

import com.zalroria.coto.domain.models.community.ParticipationStatus

suspend fun CommunitiesListContinuation(
    dataSource: CommunityNetworkDataSourceImpl,
    userId: String,
    timestamp: String,
    participationStatus: ParticipationStatus?
) = dataSource.communityApi.getCommunities(userId, timestamp, participationStatus?.value)
