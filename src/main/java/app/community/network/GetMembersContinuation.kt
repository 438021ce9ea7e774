package app.community.network

import com.zalroria.coto.domain.models.community.ParticipationStatus

/**
 * The enum's value string is sent as the query; call failures propagate uncaught.
 */
internal suspend fun getMembersContinuation(
    dataSource: CommunityNetworkDataSourceImpl,
    communityId: String,
    participationStatus: ParticipationStatus,
    pageCursor: String,
    pageSize: Int,
) = dataSource.communityApi.getMembers(
    communityId = communityId,
    participationStatus = participationStatus.value,
    pageCursor = pageCursor,
    pageSize = pageSize,
)
