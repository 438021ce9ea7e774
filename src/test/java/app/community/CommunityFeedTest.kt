/*
 * Exercises a community's feed view model, built by hand from ExploreGraph's parts, against the
 * backend replacement. Each test signs a user in with explore.signIn, creates communities with
 * explore.create and may add posts directly on graph.backend.posts. Only then does it build the
 * view model, waiting on graph.idleUntil until the state shows the outcome. One test posts through
 * the composer handlers, one checks the Feed entry against a channel's filter, and one round-trips
 * a feed item through Java serialization.
 */
package app.community

import android.app.Application
import androidx.compose.runtime.State
import androidx.lifecycle.SavedStateHandle
import app.autocomplete.AutoCompleteRequestModel
import app.core.result.Result2
import app.community.feed.CommunityFeedUiState
import app.community.usecase.CommunityNoticeSource
import app.communityfeed.callbacks.CommentTextChangeHandler
import app.communityfeed.callbacks.ThoughtsActionHandler
import app.community.usecase.GetCommunityFeedByChannelIdUseCase
import app.community.usecase.GetCommunityFeedByIdUseCase
import app.community.usecase.GetCommunityUseCase
import app.community.usecase.GetShareLinkUseCase
import app.paging.PageAdapterImpl
import app.referral.ReferralConfigStoreImpl
import app.search.data.ResponseWrapper
import app.search.data.SearchNetworkRepository
import app.search.hashtags.GetTrendingHashTagsUseCase
import app.user.injection.CommunityUserProvider
import app.user.injection.GetUsersAndCommunityForMentionsUseCase
import app.user.injection.SearchUseCase
import com.google.common.collect.ImmutableMap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalroria.coto.domain.models.feed.FeedQueryParams
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import data.remote.SearchApi
import explore.ExploreGraph
import feed.impression.ImpressionEmitter
import flow.SharedEmitter
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlinx.coroutines.runBlocking
import loyalty.terms.LocalConfigUseCase
import norvinex.FeedRowRenderer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import referral.cache.ReferralConfigCacheImpl
import searchdatasource.SearchNetworkDataSource
import validation.ContentValidator

/** A community's feed: the "Feed" entry shows all its posts, newest first; a channel only its own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunityFeedTest {
    /**
     * graph is the same object that explore holds, so its backend, user repository and navigator
     * are the ones the use cases below reach. It is stopped after each test.
     */
    private val explore = ExploreGraph()
    private val graph = explore.graph

    @After
    fun stop() = graph.stop()

    /**
     * Only community_id comes from the saved state. The use cases share explore.dispatchers and
     * explore.factory, and both SharedEmitters are new for each model.
     */
    private fun feedModel(communityId: String): CommunityFeedViewModel {
        val users = CommunityUserProvider(graph.userRepository)
        val repository = explore.communities
        return CommunityFeedViewModel(
            SharedEmitter(), SharedEmitter(), SavedStateHandle(mapOf("community_id" to communityId)), graph.navigator, explore.dispatchers,
            GetCommunityFeedByIdUseCase(explore.dispatchers, users, explore.factory),
            GetCommunityFeedByChannelIdUseCase(explore.dispatchers, users, explore.factory),
            ContentValidator(repository, explore.postMapper), GetCommunityUseCase(repository), SearchUseCase(graph.userRepository),
            LocalConfigUseCase(graph.config), users, explore.requests, GetUsersAndCommunityForMentionsUseCase(graph.userRepository),
            GetTrendingHashTagsUseCase(SearchNetworkRepository(
                SearchNetworkDataSource(graph.retrofit.create(SearchApi::class.java)), explore.dispatchers, ResponseWrapper())),
            GetShareLinkUseCase(repository), CommunityNoticeSource(repository), graph.tracker, ImpressionEmitter(),
            ReferralConfigCacheImpl(ReferralConfigStoreImpl()), PageAdapterImpl(), FeedRowRenderer(ImmutableMap.of()),
        )
    }

    @Test
    fun aThoughtIsPostedToTheCommunityAndShowsInItsFeed() {
        val owner = explore.signIn("olga")
        val community = explore.create("Runners", "sports", "running")
        val model = feedModel(community.id)
        // The thought is typed only after the channels have loaded and loading has ended.
        graph.idleUntil { model.uiState.value.channelList.isNotEmpty() && !model.uiState.value.isLoading }
        // Sets the composer text; the request model is given the same string in both of its
        // fields.
        CommentTextChangeHandler(model)(AutoCompleteRequestModel("Stretch first", "Stretch first"))
        // The State wrapper reads model.uiState.value in its getter on every access, so the action
        // handler sees the text just set rather than a copy taken earlier.
        ThoughtsActionHandler(model, object : State<CommunityFeedUiState> {
            override val value get() = model.uiState.value
        })()
        graph.idleUntil { model.uiState.value.feedList.size == 1 }
        // single() also checks that exactly one post reached the backend.
        val post = graph.backend.posts.posts.single()
        assertEquals(listOf(owner, community.id, "Stretch first"), listOf(post["createdBy"].asJsonObject["id"].asString,
            post["community"].asJsonObject["id"].asString, post["textReadable"].asString))
        // Each feed row's id is "row-" followed by the backend's post id.
        assertEquals(listOf("row-${post["id"].asString}"), model.uiState.value.feedList.map { it.id })
    }

    @Test
    fun theFeedHasEveryPostAndAChannelOnlyItsOwn() {
        val owner = explore.signIn("olga")
        val community = explore.create("Runners", "sports", "running")
        val other = explore.create("Jazz Club", "music", "jazz")
        val posts = graph.backend.posts
        // Posts go straight into the backend and bypass the view model; a post with no channel
        // gets an empty channelId.
        fun post(communityId: String, title: String, channelId: String = "") = posts.addPost(owner, communityId, JsonObject().apply {
            addProperty("title", title); addProperty("channelId", channelId)
        })["id"].asString
        val run = post(community.id, "Sunday run", "events")
        val shoes = post(community.id, "New shoes")
        // A post in the other community, which neither list below may show.
        post(other.id, "Jam tonight")
        val model = feedModel(community.id)
        // Two rows are expected: both Runners posts, whatever their channel, and not "Jam
        // tonight".
        graph.idleUntil { model.uiState.value.feedList.size == 2 }
        // The opening entry is Feed, and olga, who is signed in and created the community, is its
        // owner.
        assertEquals(listOf("Runners" to "Feed", true), listOf(model.uiState.value.communityTitle to model.uiState.value.activeChannelId,
            model.uiState.value.isCommunityOwner))
        // Newest first: "New shoes" was added after "Sunday run", so it is listed first.
        assertEquals(listOf("row-$shoes", "row-$run"), model.uiState.value.feedList.map { it.id })

        // Selecting the channel and asking for its paging flow are separate calls; after both,
        // only the post in the events channel remains.
        model.updateChannelSelection("events")
        model.getChannelFeedPagingDataFlow("events")
        graph.idleUntil { model.uiState.value.feedList.size == 1 }
        assertEquals(listOf("row-$run"), model.uiState.value.feedList.map { it.id })
    }

    @Test
    fun aFeedItemHoldingAPostSerializes() {
        val owner = explore.signIn("olga")
        val community = explore.create("Runners", "sports", "running")
        graph.backend.posts.addPost(owner, community.id, JsonObject().apply {
            addProperty("title", "Sunday run")
            add("assetIds", JsonArray().apply { add("a1") })
            add("embeds", JsonArray().apply { add(JsonObject().apply { addProperty("type", "tag"); addProperty("title", "run") }) })
        })
        val feedById = GetCommunityFeedByIdUseCase(explore.dispatchers, CommunityUserProvider(graph.userRepository), explore.factory)
        // The use case is called directly, and the cast fails the test on any result other than
        // Success.
        val feed = runBlocking { feedById(FeedQueryParams(communityId = community.id)) } as Result2.Success
        val item = feed.value.rowList.single().rowItems.single()
        // Writing the item into a byte array and reading it back must give an equal item. The post
        // must also keep its one asset and its one embed.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(item) } }.toByteArray()
        assertEquals(item, ObjectInputStream(bytes.inputStream()).readObject())
        assertEquals(1 to 1, item.post!!.assets.size to item.post!!.embeds.size)
    }
}
