/*
 * Tests the Create tab's pieces against a local backend set up with three communities in init: one
 * eve owns, one she joined and one she has no part in. Requests go through a Retrofit signed with
 * eve's token. PostGraph builds the repositories that the community paging source and a fresh
 * CreatePostViewModelImpl from viewModel() share. Published posts, mention names and hashtags are
 * read from the backend's stores. The last test points a separate PostGraph at a MockWebServer
 * holding one canned upload answer.
 */
package feed

import android.app.Application
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertNull
import android.net.Uri
import androidx.paging.PagingSource
import app.autocomplete.AutoCompleteRequestModel
import app.datastore2.DataStoreProvider
import app.util.ContentUtils
import app.community.coroutines.uploadPostAsset
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import createpost.fetchMentionUserNamesContinuation
import createpost.fetchTrendingHashtagsContinuation
import app.search.data.ResponseWrapper
import app.search.data.SearchNetworkRepository
import app.search.hashtags.GetTrendingHashTagsUseCase
import app.user.injection.GetUsersAndCommunityForMentionsUseCase
import data.remote.SearchApi
import searchdatasource.SearchNetworkDataSource
import app.autocomplete.TagValidationError
import app.communityfeed.selection.SelectCommunitiesPagingSource
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.navigation.DefaultNavigationRouter
import account.NoTracking
import account.idleMainUntil
import backend.CommunityRoutes
import backend.CotoBackend
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.post.ContentType
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import flow.SharedEmitter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import usecase2.FlowCursorUseCase
import usecases.JoinedCreatedUseCase
import validation.ContentValidator
import validation.PermissionChecker

/** The Create tab: the communities to post in, a post composed and published, mention and hashtag suggestions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreatePostTest {
    private val backend = CotoBackend().start()
    /**
     * The pair's first value is the user's id and its second the access token used to sign
     * requests.
     */
    private val user = backend.addSignedInUser("eve", "SUCCESS")
    private val other = backend.addSignedInUser("max", "SUCCESS")

    /**
     * Initializers and init blocks run in declaration order, so these communities exist before the
     * Retrofit and graph below are built.
     */
    init {
        fun community(id: String, owner: String) = CommunityRoutes.Community(id, owner, "Club $id", "", "sports", emptyList(), "public", "open")
        backend.communityRoutes.communities["mine"] = community("mine", user.first)
        // Owned by max, with eve added as a member.
        backend.communityRoutes.communities["joined"] = community("joined", other.first).apply { members += user.first }
        backend.communityRoutes.communities["other"] = community("other", other.first)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Requests carry eve's access token, so the backend treats them as hers.
     */
    private val retrofit = signedInRetrofit(backend.url, user.second)
    private val graph = PostGraph(retrofit, RuntimeEnvironment.getApplication())
    private val repository = graph.communities
    private val postMapper = graph.postMapper

    private val tracker = NoTracking

    private val mentions = GetUsersAndCommunityForMentionsUseCase(graph.users)
    private val hashtags = GetTrendingHashTagsUseCase(
        SearchNetworkRepository(SearchNetworkDataSource(retrofit.create(SearchApi::class.java)), graph.dispatchers, ResponseWrapper()))

    private fun viewModel() = CreatePostViewModelImpl(
        SharedEmitter(), DefaultNavigationRouter(), CoroutineDispatcherProviderImpl(),
        PermissionChecker(repository), mentions, DataStoreProvider(RuntimeEnvironment.getApplication()), hashtags, mentions,
        ContentValidator(repository, postMapper),
        PermissionChecker(repository), ContentUtils, tracker,
    )

    @Test
    fun pickACommunityAndPublishATextPost() {
        // Stands in for the source of the user's id and always answers eve's id.
        val userId = object : FlowCursorUseCase {
            override suspend fun invoke(): Result2<String> = Result2.Success(user.first)
        }
        val page = runBlocking {
            SelectCommunitiesPagingSource(JoinedCreatedUseCase(repository, userId))
                .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page<String, Community>
        }
        // The picker offers only the communities eve owns or joined. Sorting descending ("mine"
        // before "joined") makes the comparison independent of page order.
        assertEquals(listOf("mine", "joined"), page.data.map { it.id }.sortedDescending())

        val viewModel = viewModel()
        // The state is set directly to choose the joined community, text type and no media.
        viewModel.state.update { it.copy(communityId = "joined", contentType = ContentType.TEXT, mediaUri = Uri.EMPTY) }
        // The leading and trailing spaces are trimmed off the published text checked below.
        viewModel.onDescriptionChanged(AutoCompleteRequestModel("  Morning run #running ", "  Morning run #running ", emptyList()))
        assertTrue(viewModel.state.value.enableNext)
        viewModel.onCreatePostPressed()
        // The backend's list is written from its server thread, so it is read under its lock while
        // waiting.
        idleMainUntil { synchronized(backend.posts.posts) { backend.posts.posts.isNotEmpty() } }
        val post = backend.posts.posts.single()
        assertEquals("Morning run #running", post["textReadable"].asString)
        assertEquals("text", post["kind"].asString)
        assertEquals("joined", post["community"].asJsonObject["id"].asString)
    }

    @Test
    fun publishNeedsTextAndAtMostThirtyHashtags() {
        val viewModel = viewModel()
        // Blank text leaves Next disabled.
        viewModel.onDescriptionChanged(AutoCompleteRequestModel("   ", "   ", emptyList()))
        assertFalse(viewModel.state.value.enableNext)
        viewModel.onDescriptionChanged(AutoCompleteRequestModel("tags", "tags", emptyList()))
        // A hashtag count error disables Next even with text, and clearing the error enables it
        // again.
        viewModel.setInputHashtagError(TagValidationError.TAGS_COUNT_EXCEEDED)
        assertFalse(viewModel.state.value.enableNext)
        viewModel.setInputHashtagError(TagValidationError.NO_ERROR)
        assertTrue(viewModel.state.value.enableNext)
    }

    @Test
    fun mentionAndHashtagSuggestionsFollowTheTypedText() {
        // A post whose text holds three hashtags, the source of the trending suggestions.
        backend.posts.addPost(user.first, "joined", JsonObject().apply { addProperty("textReadable", "Morning run #running #rust #yoga") })
        val viewModel = viewModel()
        runBlocking {
            viewModel.fetchTrendingHashtagsContinuation("ru")
            viewModel.fetchMentionUserNamesContinuation("ma")
        }
        // "ru" matches running and rust but not yoga; "ma" matches max and not eve.
        assertEquals(listOf("running", "rust"), viewModel.uiState.value.hashtagList.map { it.suggestion })
        assertEquals(listOf("max"), viewModel.uiState.value.mentionList.map { it.suggestion })
    }

    @Test
    fun anUploadedVideoKeepsTheDurationItsAnswerCarries() = runBlocking {
        // The mock server answers the single upload request with a video's metadata.
        val server = MockWebServer().apply { enqueue(MockResponse().setBody("""{"type":"video","mediaId":"m1","width":640,"height":360,"duration":12}""")) }
        // A tiny file in the cache directory is the content to upload.
        val clip = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val asset = PostGraph(signedInRetrofit(server.url("/").toString(), user.second), RuntimeEnvironment.getApplication()).communities
            .uploadPostAsset(2, "", Uri.fromFile(clip).toString())
        // The server is shut down only after the upload call has returned.
        server.shutdown()
        // Width, height and duration are all taken from the server's answer.
        assertEquals(Triple(640, 360, 12), (asset as Result2.Success).value.let { Triple(it.width, it.height, it.duration) })
    }
}
