/*
 * Remote data source for community features, built on the injected CommunityApi. Each method
 * either forwards its arguments straight to a CommunityApi endpoint or hands this instance plus
 * the arguments to a per-operation continuation class or helper. The continuation classes read
 * communityApi back from that instance, which is why communityApi is a public val. Where a
 * continuation is created and invoked at once, the caller receives the Retrofit Response directly.
 */
package app.community.network

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import app.community.coroutines.CommunityNetworkDataSource
import com.zalroria.coto.apis.community.main.data.network.models.ReportActionRequestParam
import com.zalroria.coto.apis.community.main.data.network.models.SendCommunityOwnerNotificationRequestBody
import com.zalroria.coto.apis.community.main.domain.models.CommunityJoinRequestQueryType
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityParams
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityRequestParam
import com.zalroria.coto.domain.models.community.ParticipationStatus

class CommunityNetworkDataSourceImpl
    @Inject
    constructor(
        val communityApi: CommunityApi,
        @ApplicationContext val context: Context,
    ) : CommunityNetworkDataSource {

    // Builds a rules continuation and awaits its invoke, so the caller gets the Response of
    // CommunityRulesDto itself.
    override suspend fun getCommunityRules(communityId: String) =
        GetCommunityRulesContinuation(this, communityId).invoke()

    override suspend fun getCommunityShareLink(communityId: String) =
        GetCommunityShareLinkContinuation(this, communityId).invoke()

    // The helper receives the arguments in declaration order: community, participation status,
    // cursor, page size.
    override suspend fun getMembers(
        communityId: String,
        participationStatus: ParticipationStatus,
        pageCursor: String,
        pageSize: Int,
    ) = getMembersContinuation(this, communityId, participationStatus, pageCursor, pageSize)

    override suspend fun joinCommunity(communityId: String) = joinCommunityContinuation(this, communityId)

    override suspend fun leaveMember(communityId: String, userId: String) =
        leaveMemberContinuation(this, communityId, userId)

    // Unpacks the request object so the API gets only the report id and type as separate
    // arguments.
    override suspend fun reportAction(reportActionParam: ReportActionRequestParam) =
        communityApi.reportContent(reportActionParam.reportId, reportActionParam.type)

    override suspend fun getTotalUnreadPostCount() = totalUnreadPostCountContinuation(this)

    // The name goes into ValidateCommunityContinuation, whose field is called communityId but here
    // holds the community name.
    override suspend fun validateCommunity(communityName: String) =
        ValidateCommunityContinuation(this, communityName).invoke()

    override suspend fun updateCommunityProfileSettings(params: UpdateCommunityRequestParam) = UpdateCommunityProfileSettingsContinuation(this, params)

    // Only category updates come through here; title and description changes use the next method.
    override suspend fun updateCommunityDetails(
        communityId: String,
        updateParams: UpdateCommunityParams.UpdateCommunityCategoriesParams,
    ) = communityApi.updateCommunityCategories(communityId, updateParams)

    override suspend fun updateCommunityDetailsTitleAndDescription(
        communityId: String,
        updateParams: UpdateCommunityParams.UpdateCommunityTitleAndDescriptionParams,
    ) = UpdateCommunityDetailsContinuation2(this, communityId, updateParams)

    override suspend fun sendCommunityOwnerNotification(notificationBody: SendCommunityOwnerNotificationRequestBody) =
        communityApi.sendCommunityOwnerNotification(notificationBody)

    // Not part of CommunityNetworkDataSource, so these extra operations are reachable only through
    // the concrete class type.
    suspend fun getCommunityById(communityId: String) = CommunityByIdContinuation(this, communityId)

    suspend fun getCommunityCategories(query: String, page: Int) = CommunityCategoriesContinuation(this, query, page)

    suspend fun getAvailabilityAndJoiningMethods() = CommunityAvailabilityJoiningContinuation(this)

    suspend fun cancelJoinRequest(communityId: String) = cancelJoinRequestContinuation(this, communityId)

    suspend fun acceptOwnerRequest(communityId: String) = acceptOwnerRequestContinuation(this, communityId)

    suspend fun requestToJoin(communityId: String, userId: String, queryType: CommunityJoinRequestQueryType) =
        communityJoinRequest(communityId, userId, queryType)

    suspend fun createCommunity(body: CreateCommunityRequestBody) = communityApi.createCommunity(body)
}
