package feed

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import account.NoTracking
import app.userlist.flow.ConnectionSession
import app.autocomplete.AutoCompleteRequestModel
import app.auth.local.UserDataSourceImpl
import app.datastore2.DataStoreProvider
import app.navigation.DefaultNavigationRouter
import app.referral.ReferralConfigStoreImpl
import app.search.data.ResponseWrapper
import app.search.data.SearchNetworkRepository
import app.search.hashtags.GetTrendingHashTagsUseCase
import app.user.injection.CommunityUserProvider
import app.user.injection.GetUsersAndCommunityForMentionsUseCase
import app.user.injection.UserTokenProvider
import backend.CotoBackend
import com.google.gson.JsonObject
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl
import community.cards.CardClickHandlerFactory
import community.cards.EmbedContentMapper
import data.remote.SearchApi
import flow.SharedEmitter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import post.GetPostCommentsUseCase
import post.GetPostUseCase
import post.PostRepositoryUseCase
import referral.cache.ReferralConfigCacheImpl
import searchdatasource.SearchNetworkDataSource

/** The comment screen's view model: a post opened by its id, and a comment added trimmed (blank text sends nothing). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PostCommentViewModelTest {
    private val backend = CotoBackend().start()
    private val user = backend.addSignedInUser("eve", "SUCCESS")

    @After
    fun stop() = backend.stop()

    private val retrofit = signedInRetrofit(backend.url, user.second)
    private val graph = PostGraph(retrofit, RuntimeEnvironment.getApplication())

    private fun viewModel(postId: String): PostCommentViewModelImpl {
        val context = RuntimeEnvironment.getApplication()
        val userId = CommunityUserProvider(graph.users)
        val hashtags = GetTrendingHashTagsUseCase(
            SearchNetworkRepository(SearchNetworkDataSource(retrofit.create(SearchApi::class.java)), graph.dispatchers, ResponseWrapper()))
        return PostCommentViewModelImpl(
            SharedEmitter(), SharedEmitter(), SharedEmitter(), DefaultNavigationRouter(), ConnectionSession(), graph.dispatchers,
            GetPostCommentsUseCase(graph.dispatchers, userId, graph.posts), PostRepositoryUseCase(graph.posts),
            graph.interactor(DefaultNavigationRouter(), NoTracking), GetUsersAndCommunityForMentionsUseCase(graph.users), hashtags,
            userId, UserTokenProvider(UserDataSourceImpl(DataStoreProvider(context))), NoTracking, EmbedContentMapper(),
            CardClickHandlerFactory(), GetPostUseCase(graph.posts), graph.requests, ReferralConfigCacheImpl(ReferralConfigStoreImpl()), SavedStateHandle(mapOf("post_id" to postId)),
        )
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aPostOpenedByIdTakesATrimmedComment() {
        val postId = backend.posts.addPost(user.first, "c1", JsonObject().apply { addProperty("description", "hello") })["id"].asString
        val viewModel = viewModel(postId)
        viewModel.manageParams(null)
        idleUntil { viewModel.state.value.postId == postId && !viewModel.state.value.isLoading }
        val card = viewModel.state.value.feedPostCardState.postCardState as FeedPostTextCardState
        assertEquals("hello" to postId, card.feedPostFooterState.postDescription to card.id)

        viewModel.onFieldActionClicked(AutoCompleteRequestModel("   ", "   "))
        viewModel.onFieldActionClicked(AutoCompleteRequestModel("  nice run  ", "  nice run  "))
        idleUntil { viewModel.state.value.feedPostCardState.commentCounts == 1 }
        assertEquals(listOf("nice run"), synchronized(backend.posts.comments) { backend.posts.comments.map { it["textReadable"].asString } })
        assertEquals(1, viewModel.state.value.feedPostCardState.commentCounts)
    }
}
