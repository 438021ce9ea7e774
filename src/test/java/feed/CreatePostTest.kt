package feed

import android.app.Application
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

/** The Create tab: the communities to post in, then a post composed and published into the feed. */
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
    private val repository = run {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${user.second}").build())
        }.build()
        val api = Retrofit.Builder().baseUrl(backend.url).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(CommunityApi::class.java)
        CommunityNetworkRepositoryImpl(
            CommunityNetworkDataSourceImpl(api, RuntimeEnvironment.getApplication()),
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
        ContentValidator(repository, PostMapper(AssetMapper(), EmbedMapper(), communityMapper, CommentMapper(EmbedMapper(), userMapper), userMapper)),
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
