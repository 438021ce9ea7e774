package explore

import android.app.Application
import app.core.result.Result2
import account.AccountGraph
import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.community.network.CommunityApi
import app.community.network.CommunityNetworkDataSourceImpl
import app.content.di.CommunityFactory
import app.content.di.ContentFetchCoordinator
import app.content.di.ContentPolicyFactory
import app.content.di.ContentSearchFactory
import app.content.di.ContentTypeFactory
import app.reports.mapper.ShareLinkMapper
import app.community.coroutines.CommunityRepositoryImplFactory
import app.community.network.CommunityFeedApi
import app.community.network.CommunityModerationApi
import app.community.network.CommunityPersonalizationDataSourceImpl
import app.community.usecase.CommunitySearchUseCase
import app.community.usecase.ContentSearchUseCase
import app.community.usecase.PostSearchUseCase
import app.content.di.CommunityFeedMapper
import app.content.di.CommunityMapping
import app.content.di.ContentModerationMapper
import app.content.di.ContentModerationUseCase
import app.content.di.PaginatedContentMapper
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.post.mapper.AssetMapper
import app.post.mapper.CommentMapper
import app.post.mapper.EmbedMapper
import app.post.mapper.PostMapper
import app.report.mapper.PostReportMapper
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import app.user.injection.CommunityUserProvider
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.CategoryMapper
import category.mapper.SubCategoryMapper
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
import report.mapping.ReportReasonMapper
import com.google.gson.JsonObject
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.feed.Feed
import com.zalroria.coto.domain.models.OwnerType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The community search layer (CommunityRepositoryImplFactory and its use cases), joined as the
 * block "Explore" of AppComponent2 joins it, against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunitySearchTest {
    private val graph = AccountGraph(RuntimeEnvironment.getApplication())
    private val backend = graph.backend
    private val user = backend.addSignedInUser("olga", "SUCCESS").also {
        graph.tokenStore.setToken(it.second)
        runBlocking { graph.settings.setLanguage(it.first) }
    }
    private val retrofit = graph.retrofit
    private val userMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))
    private val communityMapper = CommunityMapper(
        AvailabilityMapper(), CategoryMapper(SubCategoryMapper()), JoiningTypeMapper(), userMapper,
        ChannelMapper(ChannelTypeMapper()), SubCategoryMapper(),
    )
    private val postMapper = PostMapper(AssetMapper(), EmbedMapper(), communityMapper, CommentMapper(EmbedMapper(), userMapper), userMapper)
    private val factory = CommunityRepositoryImplFactory(
        CommunityPersonalizationDataSourceImpl(
            retrofit.create(CommunityFeedApi::class.java), retrofit.create(CommunityModerationApi::class.java),
            retrofit.create(SearchApi::class.java),
        ),
        CoroutineDispatcherProviderImpl(),
        FeedMapper(RowMapper(RowItemMapper(CategoryMapper(SubCategoryMapper()), communityMapper, CtaMapper(), postMapper, AlgoMapper(), userMapper))),
        PaginatedContentMapper(CategoryListMapper(SubCategoryMapper()), CommunityMapping(communityMapper), UserListMapper2(userMapper)),
        ContentModerationUseCase(ContentModerationMapper(
            EmbedMapper(), CommunityFeedMapper(EmbedMapper(), userMapper), postMapper, PostReportMapper(userMapper, ReportReasonMapper()),
        )),
    )
    private val dispatchers = CoroutineDispatcherProviderImpl()
    private val communitySearch = CommunitySearchUseCase(dispatchers, CommunityUserProvider(graph.userRepository), factory)
    private val postSearch = PostSearchUseCase(dispatchers, CommunityUserProvider(graph.userRepository), factory)
    private val contentSearch = ContentSearchUseCase(factory)
    private val communities = CommunityNetworkRepositoryImpl(
        CommunityNetworkDataSourceImpl(retrofit.create(CommunityApi::class.java), RuntimeEnvironment.getApplication()),
        dispatchers, ContentFetchCoordinator(AvailabilityMapper(), JoiningTypeMapper()),
        PaginatedContentMapper(CategoryListMapper(SubCategoryMapper()), CommunityMapping(communityMapper), UserListMapper2(userMapper)),
        communityMapper, ShareLinkMapper(), ContentPolicyFactory(), ContentTypeFactory(), ContentSearchFactory(), CommunityFactory(),
    )

    private fun <T> Result2<T>.value(): T = (this as Result2.Success<T>).value

    private fun create(title: String, categoryId: String, subCategoryId: String) = runBlocking {
        communities.createCommunity(
            CreateCommunityRequestBody(
                categoryId = categoryId, communityAvailibilityId = "public", communityJoiningId = "open",
                subCategoryIds = listOf(subCategoryId), subTitle = "", title = title,
            )
        ).value()!!
    }

    private val Feed.titles get() = rowList.flatMap { it.rowItems }.map { it.title }

    @After
    fun stop() = graph.stop()

    @Test
    fun searchesCommunitiesByNameAndCategoryAndCategoriesBySubcategory() = runBlocking {
        create("Morning Runners", "sports", "running")
        create("Running Jazz", "music", "jazz")
        val search = communitySearch
        assertEquals(listOf("Morning Runners", "Running Jazz"), search(QueryParams(query = "run")).value().titles)
        assertEquals(listOf("Running Jazz"), search(QueryParams(query = "run", implicitCategory = "music")).value().titles)

        val categories = contentSearch(QueryParams(query = "jaz")).value().categories
        assertEquals(listOf("music" to listOf("jazz")), categories.map { it.id to it.subCategories.map { sub -> sub.id } })
    }

    @Test
    fun searchesPostsOfOneCommunityAsTheirOwnerSeesThem() = runBlocking {
        val runners = create("Runners", "sports", "running")
        val other = create("Bakers", "food", "baking")
        fun post(communityId: String, title: String) = backend.posts.addPost(user.first, communityId,
            JsonObject().apply { addProperty("title", title); addProperty("kind", "TEXT") })
        post(runners.id, "Long run on Sunday")
        post(other.id, "Sunday bread")

        val found = postSearch(QueryParams(query = "sunday", communityId = runners.id)).value()
        val posts = found.rowList.flatMap { it.rowItems }.mapNotNull { it.post }
        assertEquals(listOf("Long run on Sunday"), posts.map { it.title })
        assertEquals(OwnerType.POST_OWNER, posts.single().ownerType)
    }
}
