/*
 * Carries out membership actions on a community: cancelling a join request, joining, removing a
 * member, and rejecting or accepting a join request. Each method switches to the io dispatcher,
 * calls the network repository through one of the injected source holders, and turns the outcome
 * into a Result2<Community>. A failure keeps its error. A success without a usable community
 * becomes a failure carrying CommunityRequestThrowable. The methods share no state beyond their
 * injected collaborators and can be called in any order.
 */
package app.community.usecase

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.CommunityJoinRequestQueryParams
import com.zalroria.coto.apis.community.main.domain.models.CommunityJoinRequestQueryType
import com.zalroria.coto.apis.community.main.domain.models.CommunityRequestThrowable
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.community.ParticipationStatus
import javax.inject.Inject
import kotlinx.coroutines.withContext

class CommunityRequestUseCases @Inject constructor(
    private val joinRequests: JoinRequestSource,
    private val cancelRequests: CommunityRoleSource,
    private val joinRequestQuery: CommunityRequestRemoteSource,
    private val leaveRequests: CommunityMemberSource,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val coordinator: CommunityCoordinator
) {

    /**
     * Validates a repository payload: null, or a community with no id or an empty id, becomes a
     * failure carrying CommunityRequestThrowable, and any other community passes through as
     * Success.
     */
    private fun Community?.toCommunityResult(): Result2<Community> =
        if (this == null || this.id.isNullOrEmpty()){
            Result2.failure(CommunityRequestThrowable())
        }else{
            Result2.Success(this)
        }


    suspend fun cancelJoinRequest(communityId: String): Result2<Community> =
        withContext(dispatcherProvider.io) {
            // Reaches the repository through the role source holder; even a successful response
            // goes through the id check, so a community without an id is reported as a failure.
            when (val result = cancelRequests.repository.cancelJoinRequest(communityId)) {
                is Result2.Success -> {
                    result.value.toCommunityResult()
                }
                is Result2.Failure -> {
                    // The error is wrapped again rather than returned as it is, which gives it the
                    // Result2<Community> type this method declares; the other methods do the same.
                    Result2.failure(result.error)
                }
            }
        }

    suspend fun joinCommunity(communityId: String): Result2<Community> =
        withContext(dispatcherProvider.io) {
            when (val result = joinRequests.repository.joinCommunity(communityId)) {
                is Result2.Success -> {
                    // Join uses its own check instead of toCommunityResult: only a null payload or
                    // a participation status of UNKNOWN fails, so a community with an empty id
                    // still succeeds here. The !! below relies on this null check.
                    if (result.value == null || result.value?.participationStatus == ParticipationStatus.UNKNOWN)
                        Result2.failure(CommunityRequestThrowable())
                    else
                        Result2.Success(result.value!!)
                }
                is Result2.Failure -> {
                    Result2.failure(result.error)
                }
            }
        }

    suspend fun leaveMember(
        communityId: String,
        memberId: String,
    ): Result2<Community> =
        withContext(dispatcherProvider.io) {
            // Goes through the member source holder's repository, forwarding both ids unchanged;
            // the result gets the same id check as cancel.
            when (val result = leaveRequests.repository.leaveMember(communityId, memberId)) {
                is Result2.Success -> {
                    result.value.toCommunityResult()
                }
                is Result2.Failure -> {
                    Result2.failure(result.error)
                }
            }
        }

    suspend fun rejectJoinRequest(
        communityId: String,
        memberId: String,
    ): Result2<Community> =
        withContext(dispatcherProvider.io) {
            // Builds the join-request query with type REJECT; the response gets the same id check
            // as cancel and leave.
            when (val result = joinRequestQuery.invoke(
                CommunityJoinRequestQueryParams(
                    communityId,
                    memberId,
                    CommunityJoinRequestQueryType.REJECT
                )
            )) {
                is Result2.Success -> {
                    result.value.toCommunityResult()
                }
                is Result2.Failure -> {
                    Result2.failure(result.error)
                }
            }
        }

    /** An acceptance goes through the same join-request query, with type ACCEPT. */
    suspend fun acceptJoinRequest(
        communityId: String,
        memberId: String,
    ): Result2<Community> =
        withContext(dispatcherProvider.io) {
            when (val result = joinRequestQuery.invoke(
                CommunityJoinRequestQueryParams(
                    communityId,
                    memberId,
                    CommunityJoinRequestQueryType.ACCEPT
                )
            )) {
                is Result2.Success -> {
                    result.value.toCommunityResult()
                }
                is Result2.Failure -> {
                    Result2.failure(result.error)
                }
            }
        }
}
