package app.community.coroutines

import app.community.domain.CommunityNetworkRepository
import app.community.coroutines.CommunityNetworkDataSource
import app.community.network.CommunityNetworkDataSourceImpl
import app.content.di.CommunityFactory
import app.content.di.ContentFetchCoordinator
import app.content.di.ContentPolicyFactory
import app.content.di.ContentSearchFactory
import app.content.di.ContentTypeFactory
import app.content.di.PaginatedContentMapper
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import app.post.mapper.PostMapper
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

class CommunityNetworkRepositoryImpl @Inject constructor(
    remoteDataSource: CommunityNetworkDataSourceImpl,
    val dispatcherProvider: CoroutineDispatcherProvider,
    private val communityMapper: ContentFetchCoordinator,
    val paginatedContentMapper: PaginatedContentMapper,
    val communityDtoMapper: CommunityMapper,
    val participationMapper: PostMapper,
    private val shareLinkMapper: ShareLinkMapper,
    private val contentMapper: ContentPolicyFactory,
    private val communityRulesMapper: ContentTypeFactory,
    private val reportActionMapper: ContentSearchFactory,
    private val unreadPostsMapper: CommunityFactory
) : CommunityNetworkRepository {

    val remoteDataSource: CommunityNetworkDataSource = remoteDataSource

    override suspend fun getCommunityRules(communityId: String): Result<CommunityRules> {
        return withContext(dispatcherProvider.io) {
            when (val result = remoteDataSource.getCommunityRules(communityId)) {
                is Result.Success -> {
                    val dto = result.data
                    Result.success(
                        CommunityRules(
                            content = dto?.content ?: "",
                            id = dto?.id ?: "",
                            type = dto?.type ?: ""
                        )
                    )
                }
                is Result.Error -> Result.error(result.throwable)
            }
        }
    }

    override suspend fun getCommunityShareLink(communityId: String): Result<ShareLink> {
        return withContext(dispatcherProvider.io) {
            when (val result = remoteDataSource.getCommunityShareLink(communityId)) {
                is Result.Success -> Result.success(shareLinkMapper.toShareLink(result.data))
                is Result.Error -> Result.error(result.throwable)
            }
        }
    }

    override suspend fun getMembers(
        communityId: String,
        status: ParticipationStatus,
        searchQuery: String,
        page: Int
    ): Result<PaginatedContentResponse> {
        return withContext(dispatcherProvider.io) {
            when (val result = remoteDataSource.getMembers(communityId, status, searchQuery, page)) {
                is Result.Success -> Result.success(paginatedContentMapper.toPaginatedContentResponse(result.data))
                is Result.Error -> Result.error(result.throwable)
            }
        }
    }

    override suspend fun joinCommunity(communityId: String): Result<Community> {
        return withContext(dispatcherProvider.io) {
            when (val result = remoteDataSource.joinCommunity(communityId)) {
                is Result.Success -> Result.success(communityDtoMapper.toCommunity(result.data))
                is Result.Error -> Result.error(result.throwable)
            }
        }
    }

    override suspend fun leaveMember(communityId: String, memberId: String): Result<Community> {
        return withContext(dispatcherProvider.io) {
            when (val result = remoteDataSource.leaveMember(communityId, memberId)) {
                is Result.Success -> Result.success(communityDtoMapper.toCommunity(result.data))
                is Result.Error -> Result.error(result.throwable)
            }
        }
    }

    override suspend fun reportAction(reportParams: ReportActionRequestParam): Result<ReportActionResponse> {
        return withContext(dispatcherProvider.io) {
            when (val result = remoteDataSource.reportAction(reportParams)) {
                is Result.Success -> {
                    val dto = result.data
                    Result.success(
                        ReportActionResponse(
                            reportId = dto.reportId ?: "",
                            type = dto.type ?: ""
                        )
                    )
                }
                is Result.Error -> Result.error(result.throwable)
            }
        }
    }

    override suspend fun getTotalUnreadPostCount(): Result<Int> {
        Timber.i("totalUnreadPostCount")
        return when (val result = remoteDataSource.getTotalUnreadPostCount()) {
            is Result.Success -> Result.success(result.data.totalUnreadPostsCount ?: 0)
            is Result.Error -> Result.error(result.throwable)
        }
    }
}
