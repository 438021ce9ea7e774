package feed

import android.app.Application
import app.community.usecase.CommunityCoordinator
import app.community.usecase.CommunityMemberSource
import app.community.usecase.CommunityRequestRemoteSource
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.CommunityRoleSource
import app.community.usecase.JoinRequestSource
import app.post.interactor.PostInteractorImpl
import app.post.network.PostFrontEndApi
import app.post.network.PostPersonalizationApi
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.repository.PostPersonalizationNetworkRepository
import app.report.mapper.MapperHolder
import app.report.mapper.PostCommentMapperHolder
import app.report.mapper.PostReportMapper
import app.report.mapper.PostStatusMapper
import app.reports.mapper.ReportResponseMapper
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertNull
import post.CommentRepositoryUseCase
import post.CommentsRepositoryAccess
import post.CommunityRepositoryUseCase
import post.FeedRepositoryUseCase
import post.PostRepositoryAccess
import post.ReactionRepositoryUseCase
import post.UserRepositoryUseCase
import report.mapping.ReportReasonListMapper
import report.mapping.ReportReasonMapper
import android.net.Uri
import android.os.Looper
import androidx.paging.PagingSource
import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.TagValidationError
import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.community.network.CommunityApi
import app.community.network.CommunityNetworkDataSourceImpl
import app.communityfeed.selection.SelectCommunitiesPagingSource
import app.content.di.CommunityFactory
import app.content.di.CommunityMapping
import app.content.di.ContentFetchCoordinator
import app.content.di.ContentPolicyFactory
import app.content.di.ContentSearchFactory
import app.content.di.ContentTypeFactory
import app.content.di.PaginatedContentMapper
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.navigation.DefaultNavigationRouter
import app.post.mapper.AssetMapper
import app.post.mapper.CommentMapper
import app.post.mapper.EmbedMapper
import app.post.mapper.PostMapper
import app.reports.mapper.ShareLinkMapper
import app.tracking.AnalyticsTracker
import app.user.data.UserMapper
import app.user.data.UserListMapper2
import backend.CommunityRoutes
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.CategoryMapper
import category.mapper.SubCategoryMapper
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.post.ContentType
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import community.mapping.AvailabilityMapper
import community.mapping.ChannelMapper
import community.mapping.ChannelTypeMapper
import community.mapping.CommunityMapper
import community.mapping.JoiningTypeMapper
import flow.SharedEmitter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import usecase2.FlowCursorUseCase
import usecases.JoinedCreatedUseCase
import validation.ContentValidator
import validation.PermissionChecker

/** The Create tab: the communities to post in, a post composed and published; a post liked and blocked from the feed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreatePostTest {
    private val backend = CotoBackend().start()
    private val user = backend.addSignedInUser("eve", "SUCCESS")
    private val other = backend.addSignedInUser("max", "SUCCESS")

    init {
        fun community(id: String, owner: String) = CommunityRoutes.Community(id, owner, "Club $id", "", "sports", emptyList(), "public", "open")
        backend.communityRoutes.communities["mine"] = community("mine", user.first)
        backend.communityRoutes.communities["joined"] = community("joined", other.first).apply { members += user.first }
        backend.communityRoutes.communities["other"] = community("other", other.first)
    }

    @After
    fun stop() = backend.stop()

    private val userMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))
    private val communityMapper = CommunityMapper(
        AvailabilityMapper(), CategoryMapper(SubCategoryMapper()), JoiningTypeMapper(), userMapper,
        ChannelMapper(ChannelTypeMapper()), SubCategoryMapper(),
    )
    private val retrofit = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${user.second}").build())
        }.build()).build()
    private val commentMapper = CommentMapper(EmbedMapper(), userMapper)
    private val postMapper = PostMapper(AssetMapper(), EmbedMapper(), communityMapper, commentMapper, userMapper)
    private val repository = run {
        CommunityNetworkRepositoryImpl(
            CommunityNetworkDataSourceImpl(retrofit.create(CommunityApi::class.java), RuntimeEnvironment.getApplication()),
            CoroutineDispatcherProviderImpl(),
            ContentFetchCoordinator(AvailabilityMapper(), JoiningTypeMapper()),
            PaginatedContentMapper(CategoryListMapper(SubCategoryMapper()), CommunityMapping(communityMapper), UserListMapper2(userMapper)),
            communityMapper, ShareLinkMapper(),
            ContentPolicyFactory(), ContentTypeFactory(), ContentSearchFactory(), CommunityFactory(),
        )
    }

    private val tracker = object : AnalyticsTracker {
        override fun isEnabled() = false
        override fun setAlias(alias: String) {}
        override fun track(eventName: String, properties: Map<String, Any>?, eventId: String, isLoggedIn: Boolean) {}
        override fun start() {}
        override fun stop() {}
        override fun flush() {}
    }

    private fun viewModel() = CreatePostViewModelImpl(
        SharedEmitter(), DefaultNavigationRouter(), CoroutineDispatcherProviderImpl(),
        ContentValidator(repository, postMapper),
        PermissionChecker(repository), tracker,
    )

    @Test
    fun pickACommunityAndPublishATextPost() {
        val userId = object : FlowCursorUseCase {
            override suspend fun invoke(): Result2<String> = Result2.Success(user.first)
        }
        val page = runBlocking {
            SelectCommunitiesPagingSource(JoinedCreatedUseCase(repository, userId))
                .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page<String, Community>
        }
        assertEquals(listOf("mine", "joined"), page.data.map { it.id }.sortedDescending())

        val viewModel = viewModel()
        viewModel.state.update { it.copy(communityId = "joined", contentType = ContentType.TEXT, mediaUri = Uri.EMPTY) }
        viewModel.onDescriptionChanged(AutoCompleteRequestModel("  Morning run #running ", "  Morning run #running ", emptyList()))
        assertTrue(viewModel.state.value.enableNext)
        viewModel.onCreatePostPressed()
        while (synchronized(backend.posts.posts) { backend.posts.posts.isEmpty() }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val post = backend.posts.posts.single()
        assertEquals("Morning run #running", post["textReadable"].asString)
        assertEquals("text", post["kind"].asString)
        assertEquals("joined", post["community"].asJsonObject["id"].asString)
    }

    @Test
    fun aPostIsLikedAndBlockedThroughThePostInteractor() {
        val postId = backend.posts.addPost(other.first, "joined", JsonObject().apply { addProperty("textReadable", "hello") })["id"].asString
        val dispatchers = CoroutineDispatcherProviderImpl()
        val posts = PostPersonalizationNetworkRepository(
            PostPersonalizationNetworkDataSourceImpl(retrofit.create(PostPersonalizationApi::class.java), retrofit.create(PostFrontEndApi::class.java)),
            dispatchers, MapperHolder(), PostStatusMapper(), ReportReasonListMapper(ReportReasonMapper()), PostCommentMapperHolder(commentMapper),
            ShareLinkMapper(), PostReportMapper(userMapper, ReportReasonMapper()), ReportResponseMapper(userMapper, ReportReasonMapper()),
            commentMapper, postMapper,
        )
        val interactor = PostInteractorImpl(
            SharedEmitter(), SharedEmitter(), DefaultNavigationRouter(), dispatchers,
            ReactionRepositoryUseCase(posts), CommentRepositoryUseCase(posts), CommentsRepositoryAccess(posts), PostRepositoryAccess(posts),
            CommunityRequestUseCases(JoinRequestSource(repository), CommunityRoleSource(repository), CommunityRequestRemoteSource(repository),
                CommunityMemberSource(repository), dispatchers, CommunityCoordinator(repository)),
            CommunityRepositoryUseCase(posts), UserRepositoryUseCase(posts), FeedRepositoryUseCase(posts), tracker,
        )
        var blocked = false
        var failure: String? = null
        CoroutineScope(Dispatchers.Main).launch {
            interactor.onPostLikeUnLike(postId, "joined", true, {}, { failure = it })
            interactor.onBlockPost(postId, { blocked = true }, { failure = it })
        }
        val deadline = System.currentTimeMillis() + 20_000
        while (!blocked && failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNull(failure)
        assertEquals(setOf(user.first), backend.posts.likes[postId])
        assertTrue(postId in backend.posts.blocked[user.first].orEmpty())
    }

    @Test
    fun publishNeedsTextAndAtMostThirtyHashtags() {
        val viewModel = viewModel()
        viewModel.onDescriptionChanged(AutoCompleteRequestModel("   ", "   ", emptyList()))
        assertFalse(viewModel.state.value.enableNext)
        viewModel.onDescriptionChanged(AutoCompleteRequestModel("tags", "tags", emptyList()))
        viewModel.setInputHashtagError(TagValidationError.TAGS_COUNT_EXCEEDED)
        assertFalse(viewModel.state.value.enableNext)
        viewModel.setInputHashtagError(TagValidationError.NO_ERROR)
        assertTrue(viewModel.state.value.enableNext)
    }
}
