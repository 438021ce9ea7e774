/*
 * Declares the suspend network calls for community rules, share links, member pages, joining,
 * leaving, reports, unread counts, name checks and settings or detail updates. Each call returns a
 * Retrofit Response, so the HTTP status and error body reach the caller unparsed. The
 * updateCommunityProfileSettings extension shows how a caller consumes one: it goes through
 * safeApiCall with a named error mapper, and a success body becomes a Community.
 */
package app.community.coroutines

import com.zalroria.coto.apis.community.main.data.network.models.CommunityAvailabilityJoiningDto
import com.zalroria.coto.apis.community.main.data.network.models.CommunityRulesDto
import com.zalroria.coto.apis.community.main.data.network.models.ReportActionDto
import com.zalroria.coto.apis.community.main.data.network.models.ReportActionRequestParam
import com.zalroria.coto.apis.community.main.data.network.models.SendCommunityOwnerNotificationRequestBody
import com.zalroria.coto.apis.community.main.data.network.models.ValidateCommunityDto
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityParams
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityRequestParam
import com.zalroria.coto.data.models.PaginatedContentListDto
import com.zalroria.coto.data.models.ShareLinkDto
import com.zalroria.coto.data.models.UnreadPostsCountDto
import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.domain.models.community.ParticipationStatus
import retrofit2.Response

/**
 * The community calls of the front-end API. Each returns the raw Retrofit response; the
 * repository wraps it in safeApiCall and maps it.
 */
interface CommunityNetworkDataSource {
    /**
     * Looked up by community id. The rules come back as a DTO that is not yet mapped.
     */
    suspend fun getCommunityRules(communityId: String): Response<CommunityRulesDto>
    suspend fun getCommunityShareLink(communityId: String): Response<ShareLinkDto>
    /**
     * Returns one page of members with the given participationStatus. The page starts at
     * pageCursor and holds at most pageSize entries, which the repository interface calls limit.
     */
    suspend fun getMembers(
        communityId: String,
        participationStatus: ParticipationStatus,
        pageCursor: String,
        pageSize: Int,
    ): Response<PaginatedContentListDto>
    suspend fun joinCommunity(communityId: String): Response<CommunityDto>
    /**
     * Like joinCommunity, this returns the community DTO as the response body.
     */
    suspend fun leaveMember(communityId: String, userId: String): Response<CommunityDto>
    suspend fun reportAction(reportActionParam: ReportActionRequestParam): Response<ReportActionDto>
    /**
     * Takes no community id.
     */
    suspend fun getTotalUnreadPostCount(): Response<UnreadPostsCountDto>
    /**
     * Checks a name rather than an id.
     */
    suspend fun validateCommunity(communityName: String): Response<ValidateCommunityDto>
    /**
     * UpdateCommunityRequestParam carries the community id plus the availability and joining ids.
     */
    suspend fun updateCommunityProfileSettings(params: UpdateCommunityRequestParam): Response<CommunityDto>
    /**
     * Categories and title-with-description are separate calls, yet both return the updated
     * community.
     */
    suspend fun updateCommunityDetails(
        communityId: String,
        updateParams: UpdateCommunityParams.UpdateCommunityCategoriesParams,
    ): Response<CommunityDto>
    suspend fun updateCommunityDetailsTitleAndDescription(
        communityId: String,
        updateParams: UpdateCommunityParams.UpdateCommunityTitleAndDescriptionParams,
    ): Response<CommunityDto>
    /**
     * The response body is only a Boolean.
     */
    suspend fun sendCommunityOwnerNotification(
        notificationBody: SendCommunityOwnerNotificationRequestBody
    ): Response<Boolean>
}
