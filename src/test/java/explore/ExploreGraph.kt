package explore

import account.AccountGraph
import app.community.coroutines.CommunityRepositoryImplFactory
import app.community.network.CommunityFeedApi
import app.community.network.CommunityModerationApi
import app.community.network.CommunityPersonalizationDataSourceImpl
import app.content.di.CommunityFeedMapper
import app.content.di.ContentModerationMapper
import app.content.di.ContentModerationUseCase
import app.core.result.Result2
import app.post.mapper.EmbedMapper
import app.report.mapper.PostReportMapper
import category.mapper.CategoryMapper
import category.mapper.SubCategoryMapper
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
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
 * store, settings and network layers).
 */
class ExploreGraph(val graph: AccountGraph = AccountGraph(RuntimeEnvironment.getApplication())) {
    val backend = graph.backend
    val layers = graph.layers
    val dispatchers = layers.dispatchers
    val postMapper = layers.postMapper
    val factory = CommunityRepositoryImplFactory(
        CommunityPersonalizationDataSourceImpl(
            graph.retrofit.create(CommunityFeedApi::class.java), graph.retrofit.create(CommunityModerationApi::class.java),
            graph.retrofit.create(SearchApi::class.java),
        ),
        dispatchers,
        FeedMapper(RowMapper(RowItemMapper(CategoryMapper(SubCategoryMapper()), layers.communityMapper, CtaMapper(), postMapper, AlgoMapper(), layers.userMapper))),
        layers.paginatedContentMapper,
        ContentModerationUseCase(ContentModerationMapper(
            EmbedMapper(), CommunityFeedMapper(EmbedMapper(), layers.userMapper), postMapper, PostReportMapper(layers.userMapper, ReportReasonMapper()),
        )),
    )
    val communities = layers.communities
    val requests = layers.requests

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
