package explore

import account.AccountGraph
import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.community.coroutines.CommunityRepositoryImplFactory
import app.community.network.CommunityApi
import app.community.network.CommunityFeedApi
import app.community.network.CommunityModerationApi
import app.community.network.CommunityNetworkDataSourceImpl
import app.community.network.CommunityPersonalizationDataSourceImpl
import app.community.usecase.CommunityCoordinator
import app.community.usecase.CommunityMemberSource
import app.community.usecase.CommunityRequestRemoteSource
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.CommunityRoleSource
import app.community.usecase.JoinRequestSource
import app.content.di.CommunityFactory
import app.content.di.CommunityFeedMapper
import app.content.di.CommunityMapping
import app.content.di.ContentFetchCoordinator
import app.content.di.ContentModerationMapper
import app.content.di.ContentModerationUseCase
import app.content.di.ContentPolicyFactory
import app.content.di.ContentSearchFactory
import app.content.di.ContentTypeFactory
import app.content.di.PaginatedContentMapper
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.post.mapper.AssetMapper
import app.post.mapper.CommentMapper
import app.post.mapper.EmbedMapper
import app.post.mapper.PostMapper
import app.report.mapper.PostReportMapper
import app.reports.mapper.ShareLinkMapper
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import category.mapper.CategoryListMapper
import category.mapper.CategoryMapper
import category.mapper.SubCategoryMapper
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
import community.mapping.AvailabilityMapper
import community.mapping.ChannelMapper
import community.mapping.ChannelTypeMapper
import community.mapping.CommunityMapper
import community.mapping.JoiningTypeMapper
import data.remote.SearchApi
import feed.mapper.AlgoMapper
import feed.mapper.CtaMapper
import feed.mapper.FeedMapper
import feed.mapper.RowItemMapper
import feed.mapper.RowMapper
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import report.mapping.ReportReasonMapper

/**
 * The community search and discovery side of the app's graph, joined as the blocks "Communities"
 * and "Explore" of AppComponent2 join it, on the account graph (its backend replacement, token
 * store and settings).
 */
class ExploreGraph(val graph: AccountGraph = AccountGraph(RuntimeEnvironment.getApplication())) {
    val backend = graph.backend
    val dispatchers = CoroutineDispatcherProviderImpl()
    private val userMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))
    private val communityMapper = CommunityMapper(
        AvailabilityMapper(), CategoryMapper(SubCategoryMapper()), JoiningTypeMapper(), userMapper,
        ChannelMapper(ChannelTypeMapper()), SubCategoryMapper(),
    )
    private val paginatedContentMapper =
        PaginatedContentMapper(CategoryListMapper(SubCategoryMapper()), CommunityMapping(communityMapper), UserListMapper2(userMapper))
    val postMapper = PostMapper(AssetMapper(), EmbedMapper(), communityMapper, CommentMapper(EmbedMapper(), userMapper), userMapper)
    val factory = CommunityRepositoryImplFactory(
        CommunityPersonalizationDataSourceImpl(
            graph.retrofit.create(CommunityFeedApi::class.java), graph.retrofit.create(CommunityModerationApi::class.java),
            graph.retrofit.create(SearchApi::class.java),
        ),
        dispatchers,
        FeedMapper(RowMapper(RowItemMapper(CategoryMapper(SubCategoryMapper()), communityMapper, CtaMapper(), postMapper, AlgoMapper(), userMapper))),
        paginatedContentMapper,
        ContentModerationUseCase(ContentModerationMapper(
            EmbedMapper(), CommunityFeedMapper(EmbedMapper(), userMapper), postMapper, PostReportMapper(userMapper, ReportReasonMapper()),
        )),
    )
    val communities = CommunityNetworkRepositoryImpl(
        CommunityNetworkDataSourceImpl(graph.retrofit.create(CommunityApi::class.java), RuntimeEnvironment.getApplication()),
        dispatchers, ContentFetchCoordinator(AvailabilityMapper(), JoiningTypeMapper()), paginatedContentMapper,
        communityMapper, ShareLinkMapper(), ContentPolicyFactory(), ContentTypeFactory(), ContentSearchFactory(), CommunityFactory(),
    )
    val requests = CommunityRequestUseCases(
        JoinRequestSource(communities), CommunityRoleSource(communities), CommunityRequestRemoteSource(communities),
        CommunityMemberSource(communities), dispatchers, CommunityCoordinator(communities),
    )

    /** Signs in a new verified user of this name: the app's token store and settings hold its session. */
    fun signIn(userName: String): String = backend.addSignedInUser(userName, "SUCCESS").let { (id, access, _) ->
        graph.tokenStore.setToken(access)
        runBlocking { graph.settings.setLanguage(id) }
        id
    }

    /** A public community that the signed-in user creates, open or closed to join. */
    fun create(title: String, categoryId: String, subCategoryId: String, joiningId: String = "open") = runBlocking {
        (communities.createCommunity(
            CreateCommunityRequestBody(
                categoryId = categoryId, communityAvailibilityId = "public", communityJoiningId = joiningId,
                subCategoryIds = listOf(subCategoryId), subTitle = "", title = title,
            )
        ) as Result2.Success).value!!
    }
}
