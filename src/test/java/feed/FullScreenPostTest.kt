package feed

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import account.NoTracking
import app.autocomplete.AutoCompleteRequestModel
import app.config.domain.ConfigRepository
import app.core.result.Result
import app.data.impl.FirstStoreRepository
import app.datastore2.DataStoreProvider
import app.general.extensions.Resource
import app.navigation.DefaultNavigationRouter
import app.referral.repository.ReferralConfigRepositoryImpl
import app.search.data.ResponseWrapper
import app.search.data.SearchNetworkRepository
import app.search.hashtags.GetTrendingHashTagsUseCase
import app.user.injection.GetUsersAndCommunityForMentionsUseCase
import backend.CotoBackend
import com.google.gson.JsonObject
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import data.remote.SearchApi
import flow.SharedEmitter
import loyalty.terms.LocalConfigUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pe.ToolTipSessionCacheDataSourceImpl
import pe.ToolTipSessionCacheRepository
import post.FirstTimeFullScreenUseCase
import post.GetPostUseCase
import post.PostRepositoryUseCase
import referral.cache.ReferralConfigDelegate
import referral.data.ReferralConfigApi
import referral.data.ReferralConfigNetworkDataSource
import referral.mapper.ReferralConfigDtoMapper
import searchdatasource.SearchNetworkDataSource

/** The full-screen post: the post opened by its id, commented (trimmed) and clapped (a like on the server). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FullScreenPostTest {
    private val backend = CotoBackend().start()
    private val user = backend.addSignedInUser("eve", "SUCCESS")

    @After
    fun stop() = backend.stop()

    private val retrofit = signedInRetrofit(backend.url, user.second)
    private val graph = PostGraph(retrofit, RuntimeEnvironment.getApplication())

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aPostOpenedFullScreenIsClappedAndCommented() {
        val postId = backend.posts.addPost(user.first, "c1", JsonObject().apply { addProperty("description", "sunrise") })["id"].asString
        val context = RuntimeEnvironment.getApplication()
        val viewModel = FullScreenSharedViewModel(
            SharedEmitter(), SharedEmitter(), graph.dispatchers, DefaultNavigationRouter(), graph.interactor(DefaultNavigationRouter(), NoTracking),
            LocalConfigUseCase(object : ConfigRepository { override suspend fun fetchConfig() = Result.failure(Exception("no config")) }),
            GetPostUseCase(graph.posts), FirstTimeFullScreenUseCase(FirstStoreRepository(DataStoreProvider(context))),
            GetUsersAndCommunityForMentionsUseCase(graph.users),
            GetTrendingHashTagsUseCase(SearchNetworkRepository(SearchNetworkDataSource(retrofit.create(SearchApi::class.java)), graph.dispatchers, ResponseWrapper())),
            Resource(context), NoTracking, PostRepositoryUseCase(graph.posts), ToolTipSessionCacheRepository(ToolTipSessionCacheDataSourceImpl()),
            ReferralConfigDelegate(ReferralConfigRepositoryImpl(ReferralConfigNetworkDataSource(retrofit.create(ReferralConfigApi::class.java)), ReferralConfigDtoMapper())),
            SavedStateHandle(mapOf("post_id" to postId, "community_id" to "c1")),
        )
        idleUntil { viewModel._state.value.postId == postId }
        assertEquals("sunrise", viewModel._state.value.postContentDescription)

        viewModel.onTextChanged(AutoCompleteRequestModel("  great shot ", "  great shot "))
        viewModel.onCommentSendClicked()
        idleUntil { viewModel._state.value.commentsCount == 1 }
        assertEquals(listOf("great shot"), synchronized(backend.posts.comments) { backend.posts.comments.map { it["textReadable"].asString } })

        viewModel.onPostClap()
        idleUntil { backend.posts.likes[postId].orEmpty().isNotEmpty() }
        assertEquals(setOf(user.first) to 1, backend.posts.likes[postId] to viewModel._state.value.clapCount)
    }
}
