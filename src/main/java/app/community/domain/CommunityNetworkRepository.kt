/*
 * Declares the domain-facing versions of the community calls. Each returns Result2 holding a
 * domain model instead of a Retrofit Response, so a failure arrives as a value rather than as an
 * HTTP status.
 */
package app.community.domain

import app.core.result.Result2
import com.zalroria.coto.apis.community.main.data.network.models.ReportActionRequestParam
import com.zalroria.coto.apis.community.main.domain.models.CommunityRules
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import com.zalroria.coto.apis.community.main.domain.models.ReportActionResponse
import com.zalroria.coto.domain.models.ShareLink
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.community.ParticipationStatus

/** The community calls of the front-end API, mapped to the domain models. */
interface CommunityNetworkRepository {
    suspend fun getCommunityRules(communityId: String): Result2<CommunityRules>
    suspend fun getCommunityShareLink(communityId: String): Result2<ShareLink>
    /**
     * limit plays the role of the data source's pageSize, and pageCursor marks where the page
     * starts.
     */
    suspend fun getMembers(
        communityId: String,
        participationStatus: ParticipationStatus,
        pageCursor: String,
        limit: Int
    ): Result2<PaginatedContentResponse>
    /**
     * A success may carry null, because the community comes back nullable.
     */
    suspend fun joinCommunity(communityId: String): Result2<Community?>
    /**
     * memberId corresponds to the data source's userId.
     */
    suspend fun leaveMember(communityId: String, memberId: String): Result2<Community?>
    suspend fun reportAction(reportParams: ReportActionRequestParam): Result2<ReportActionResponse>
    /**
     * The count is a plain Int rather than UnreadPostsCountDto.
     */
    suspend fun getTotalUnreadPostCount(): Result2<Int>
}
