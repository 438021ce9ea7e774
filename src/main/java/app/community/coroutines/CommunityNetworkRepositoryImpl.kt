/*
 * Wraps community network calls and converts their results into domain values. Most methods switch
 * to dispatcherProvider.io and run a remoteDataSource call inside safeApiCall with
 * ThrowableToExceptionMapper. On success they map the value into a domain type, and on failure
 * they pass the error on unchanged. getTotalUnreadPostCount and createCommunity skip the
 * dispatcher switch. Several later methods either hand this repository to same-named top-level
 * functions or pass communityDtoMapper into data source methods so that those methods do the
 * mapping.
 */
package app.community.coroutines

import app.community.domain.CommunityNetworkRepository
import app.community.coroutines.CommunityNetworkDataSource
import app.community.network.CommunityNetworkDataSourceImpl
import app.community.network.UpdateContentConsumedTimestampContinuation
import app.content.di.CommunityFactory
import app.content.di.ContentFetchCoordinator
import app.content.di.ContentPolicyFactory
import app.content.di.ContentSearchFactory
import app.content.di.ContentTypeFactory
import app.content.di.PaginatedContentMapper
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result2
import app.network.safeApiCall
import app.community.network.ThrowableToExceptionMapper
import app.community.network.CreateCommunityErrorMapper
import com.zalroria.coto.apis.community.main.domain.models.CommunityJoinRequestQueryParams
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
import app.reports.mapper.ShareLinkMapper
import com.zalroria.coto.apis.community.main.data.network.models.ReportActionRequestParam
import com.zalroria.coto.apis.community.main.domain.models.CommunityRules
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import com.zalroria.coto.apis.community.main.domain.models.ReportActionResponse
import com.zalroria.coto.domain.models.ShareLink
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.community.ParticipationStatus
import community.mapping.CommunityMapper
import javax.inject.Inject
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Implements CommunityNetworkRepository over CommunityNetworkDataSourceImpl, and its public
 * results are all Result2 values or whatever the delegated functions return.
 */
class CommunityNetworkRepositoryImpl @Inject constructor(
    remoteDataSource: CommunityNetworkDataSourceImpl,
    val dispatcherProvider: CoroutineDispatcherProvider,
    private val communityMapper: ContentFetchCoordinator,
    val paginatedContentMapper: PaginatedContentMapper,
    val communityDtoMapper: CommunityMapper,
    private val shareLinkMapper: ShareLinkMapper,
    private val contentMapper: ContentPolicyFactory,
    private val communityRulesMapper: ContentTypeFactory,
    private val reportActionMapper: ContentSearchFactory,
    private val unreadPostsMapper: CommunityFactory
) : CommunityNetworkRepository {

    /**
     * Holds the injected implementation under the interface type. Because this val is only ever
     * assigned from the Impl parameter, the casts back to CommunityNetworkDataSourceImpl in
     * updateContentConsumedTimestamp and createCommunity cannot fail.
     */
    val remoteDataSource: CommunityNetworkDataSource = remoteDataSource

    override suspend fun getCommunityRules(communityId: String): Result2<CommunityRules> {
        return withContext(dispatcherProvider.io) {
            // The success value may be null, so every field falls back to an empty string; a null
            // body yields CommunityRules with content, id and type all "".
            when (val result = safeApiCall({ remoteDataSource.getCommunityRules(communityId) }, ::ThrowableToExceptionMapper)) {
                is Result2.Success -> {
                    val dto = result.value
                    Result2.success(
                        CommunityRules(
                            content = dto?.content ?: "",
                            id = dto?.id ?: "",
                            type = dto?.type ?: ""
                        )
                    )
                }
                is Result2.Failure -> Result2.failure(result.error)
            }
        }
    }

    override suspend fun getCommunityShareLink(communityId: String): Result2<ShareLink> {
        return withContext(dispatcherProvider.io) {
            // shareLinkMapper alone decides how the raw link response becomes a ShareLink.
            when (val result = safeApiCall({ remoteDataSource.getCommunityShareLink(communityId) }, ::ThrowableToExceptionMapper)) {
                is Result2.Success -> Result2.success(shareLinkMapper.toShareLink(result.value))
                is Result2.Failure -> Result2.failure(result.error)
            }
        }
    }

    override suspend fun getMembers(
        communityId: String,
        participationStatus: ParticipationStatus,
        pageCursor: String,
        limit: Int
    ): Result2<PaginatedContentResponse> {
        return withContext(dispatcherProvider.io) {
            // The cursor and limit go to the data source unchanged, so paging rules live there and
            // in paginatedContentMapper.
            when (val result = safeApiCall({ remoteDataSource.getMembers(communityId, participationStatus, pageCursor, limit) }, ::ThrowableToExceptionMapper)) {
                is Result2.Success -> Result2.success(paginatedContentMapper.toPaginatedContentResponse(result.value))
                is Result2.Failure -> Result2.failure(result.error)
            }
        }
    }

    override suspend fun joinCommunity(communityId: String): Result2<Community?> {
        return withContext(dispatcherProvider.io) {
            // The result type is Community?, so a Success may carry null if the mapper produces no
            // community.
            when (val result = safeApiCall({ remoteDataSource.joinCommunity(communityId) }, ::ThrowableToExceptionMapper)) {
                is Result2.Success -> Result2.success(communityDtoMapper.toCommunity(result.value))
                is Result2.Failure -> Result2.failure(result.error)
            }
        }
    }

    override suspend fun leaveMember(communityId: String, memberId: String): Result2<Community?> {
        return withContext(dispatcherProvider.io) {
            // Maps the response the same way as joinCommunity, so callers get the updated
            // Community or null in a Success.
            when (val result = safeApiCall({ remoteDataSource.leaveMember(communityId, memberId) }, ::ThrowableToExceptionMapper)) {
                is Result2.Success -> Result2.success(communityDtoMapper.toCommunity(result.value))
                is Result2.Failure -> Result2.failure(result.error)
            }
        }
    }

    override suspend fun reportAction(reportParams: ReportActionRequestParam): Result2<ReportActionResponse> {
        return withContext(dispatcherProvider.io) {
            when (val result = safeApiCall({ remoteDataSource.reportAction(reportParams) }, ::ThrowableToExceptionMapper)) {
                is Result2.Success -> {
                    // Here the body is used without a null check, but each missing field still
                    // falls back to ""; a response with only reportId set gives type "".
                    val dto = result.value
                    Result2.success(
                        ReportActionResponse(
                            reportId = dto.reportId ?: "",
                            type = dto.type ?: ""
                        )
                    )
                }
                is Result2.Failure -> Result2.failure(result.error)
            }
        }
    }

    override suspend fun getTotalUnreadPostCount(): Result2<Int> {
        // Unlike the methods above, this one does not wrap its call in withContext, so the request
        // starts on the caller's dispatcher.
        Timber.i("totalUnreadPostCount")
        return when (val result = safeApiCall({ remoteDataSource.getTotalUnreadPostCount() }, ::ThrowableToExceptionMapper)) {
            is Result2.Success -> Result2.success(result.value.totalUnreadPostsCount ?: 0)
            is Result2.Failure -> Result2.failure(result.error)
        }
    }

    /** Marks the community's content as seen by the caller, so its unread count starts again. */
    suspend fun updateContentConsumedTimestamp(communityId: String): Result2<Unit> = withContext(dispatcherProvider.io) {
        // The safeApiCall result is returned as is, with no mapping step.
        safeApiCall({ UpdateContentConsumedTimestampContinuation(remoteDataSource as CommunityNetworkDataSourceImpl, communityId) }, ::ThrowableToExceptionMapper)
    }

    /**
     * Passing this as an extra first argument means the call resolves to a top-level
     * getCommunityById rather than to a member. The same holds for the three delegating methods
     * below, whose extra argument rules out recursion into these members.
     */
    suspend fun getCommunity(communityId: String) = getCommunityById(this, communityId)

    suspend fun getCategories(query: String, page: Int) = getCategories(this, query, page)

    suspend fun getCommunityAvailabilityJoining() = getCommunityAvailabilityJoining(this)

    suspend fun deleteCommunity(communityId: String) = deleteCommunity(this, communityId)

    /**
     * The data source receives communityDtoMapper so that it can build the Community result
     * itself.
     */
    suspend fun cancelJoinRequest(communityId: String) =
        remoteDataSource.cancelCommunityJoinRequest(communityDtoMapper, communityId)

    /**
     * Unpacks the query params into separate arguments in the order the data source expects:
     * community, user, then request type.
     */
    suspend fun communityJoinRequest(params: CommunityJoinRequestQueryParams) =
        remoteDataSource.communityJoinRequest(
            communityDtoMapper, params.communityId, params.userId, params.communityJoinRequestQueryType
        )

    /**
     * Uses CreateCommunityErrorMapper instead of ThrowableToExceptionMapper, so creation failures
     * get their own error mapping; like getTotalUnreadPostCount, it stays on the caller's
     * dispatcher.
     */
    suspend fun createCommunity(body: CreateCommunityRequestBody): Result2<Community?> =
        when (val result = safeApiCall(
            { (remoteDataSource as CommunityNetworkDataSourceImpl).createCommunity(body) }, CreateCommunityErrorMapper
        )) {
            is Result2.Success -> Result2.success(communityDtoMapper.toCommunity(result.value))
            is Result2.Failure -> Result2.failure(result.error)
        }
}
