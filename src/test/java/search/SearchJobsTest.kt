/*
 * Builds the community search and post search view models by hand on an ExploreGraph, with a plain
 * Application and no app start, so each dependency is passed explicitly. A user "olga" is signed
 * in, and communities and posts are created in the graph's backend before each search. firstPage
 * collects a view model's paging flow into a presenter on Main, moves the main looper past the
 * query debounce and returns the loaded items; both tests read their results only through it. Card
 * clicks go to graph.navigator and are read back with navigatedTo.
 */
package search

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.community.usecase.CommunitySearchUseCase
import app.community.usecase.PostSearchUseCase
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.feed2.RowClickHandler
import app.referral.ReferralConfigStoreImpl
import app.session.UserConnectionApi
import app.session.UserPersonalizationDataSourceImpl
import app.ui.model.WidgetTemplate
import app.user.connection.UserConnectionMapper
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import app.user.injection.CommunityUserProvider
import app.user.injection.UserTokenProvider
import app.user.repository.UserPersonalizationRepositoryImpl
import app.userlist.flow.ConnectionSession
import app.userlist.mapper.CardStateFactory
import category.mapper.CategoryListMapper
import category.mapper.SubCategoryMapper
import com.google.common.collect.ImmutableMap
import com.google.gson.JsonObject
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostWidgetState
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl
import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import com.zalroria.coto.presentation.general.models.EmptyState
import com.zalroria.coto.presentation.navigation.models.Screen
import community.cards.EmbedContentMapper
import community.cards.FeedRowStateMapper
import explore.ExploreGraph
import feed.impression.ImpressionEmitter
import feedpost.viewmodel.FeedPostWidgetStateModelImpl
import flow.SharedEmitter
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import norvinex.FeedRowRenderer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import referral.cache.ReferralConfigCacheImpl
import user.connection.usecase.ConnectionCountHolder
import user.connection.usecase.FetchUserConnection
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary
import user.connection.usecase.FetchUserConnectionSecondary
import user.connection.usecase.FetchUserConnectionTertiary

/** The search jobs through their view models: community search and post search (global search: connect.ConnectFromStartTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchJobsTest {
    /**
     * One graph per test instance; stop shuts it down after each test.
     */
    private val explore = ExploreGraph()
    private val graph = explore.graph
    private val userId = explore.signIn("olga")
    /**
     * Shared by both searches and by the post card model.
     */
    private val userProvider = CommunityUserProvider(graph.userRepository)

    @After
    fun stop() = graph.stop()

    /** The first page a search flow shows once the query's 500 ms debounce has passed. */
    private fun <T : Any> firstPage(flow: Flow<PagingData<T>>, empty: Boolean = false): List<T> {
        // Events are ignored; only the presenter's size and snapshot are read.
        val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
        }
        // collectLatest cancels the previous collectFrom when a new PagingData arrives, so the
        // presenter follows the latest generation.
        val collecting = CoroutineScope(Dispatchers.Main).launch { flow.collectLatest { presenter.collectFrom(it) } }
        // 600 ms is past the 500 ms debounce, so the query has been taken up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // With empty set true the condition holds at once and the loop does not wait for items.
        graph.idleUntil { empty || presenter.size > 0 }
        // Cancelled before returning so the collector does not outlive the call.
        collecting.cancel()
        return presenter.snapshot().items
    }

    @Test
    fun communitySearchNeedsTwoCharactersAndACardOpensItsCommunity() {
        // Two communities, only one of whose names contains "run".
        val runners = explore.create("Morning Runners", "sports", "running")
        explore.create("Jazz Club", "music", "jazz")
        val model = SearchViewModelImpl(
            explore.dispatchers, graph.navigator, ConnectionSession(), CommunitySearchUseCase(explore.dispatchers, userProvider, explore.factory),
            FeedRowStateMapper(), explore.requests, graph.tracker, SharedEmitter(),
        )
        // Three characters with the spaces, but only one without them, and the single result is
        // the EmptyState.
        model.searchQuery.value = " r "
        // A one-item page holding only EmptyState means no search ran.
        assertTrue(firstPage(model.searchResults).single() is EmptyState)

        model.searchQuery.value = "run"
        val card = firstPage(model.searchResults).single() as CommunityHorizontalCardState
        assertEquals("Morning Runners", card.title)
        card.onItemClick(runners.id)
        val destination = graph.navigatedTo()!!
        // Route and community_id are compared as one pair, so a single assert covers both.
        assertEquals(Screen.CommunityFeed().route to runners.id, destination.screen?.route to destination.stringArgs["community_id"])
    }

    @Test
    fun postSearchFindsThePostsOfTheCommunityItWasOpenedFrom() {
        val runners = explore.create("Runners", "sports", "running")
        val bakers = explore.create("Bakers", "food", "baking")
        // Creates a text post with the given title and returns the backend's id for it.
        fun post(communityId: String, title: String) = explore.backend.posts.addPost(userId, communityId,
            JsonObject().apply { addProperty("title", title); addProperty("kind", "TEXT") })["id"].asString
        val sundayRun = post(runners.id, "Long run on Sunday")
        // Also contains "Sunday" but sits in another community, so it must not be found.
        post(bakers.id, "Sunday bread")

        // Used below as the click handler for FEED_MEDIA rows.
        val postCards = FeedPostWidgetStateModelImpl(
            graph.tracker, ReferralConfigCacheImpl(ReferralConfigStoreImpl()), graph.navigator, EmbedContentMapper(),
            explore.layers.interactor(graph.navigator, graph.tracker), explore.dispatchers,
            UserTokenProvider(graph.settings), userProvider, SharedEmitter(),
        )
        // The community_id in the saved state ties the search to runners.
        val model = SearchPostViewModelImpl(
            SavedStateHandle(mapOf("community_id" to runners.id)), explore.dispatchers, graph.navigator, ConnectionSession(),
            PostSearchUseCase(explore.dispatchers, userProvider, explore.factory),
            FeedRowRenderer(ImmutableMap.of<WidgetTemplate, RowClickHandler>(WidgetTemplate.FEED_MEDIA, postCards)),
            SharedEmitter(), graph.tracker, ImpressionEmitter(), ReferralConfigCacheImpl(ReferralConfigStoreImpl()),
        )
        // The lower-case "sunday" still finds "Long run on Sunday", as the assert below shows.
        model.uiState.update { it.copy(query = "sunday") }
        val row = firstPage(model.searchPosts).single()
        // The only row holds exactly one post card, the runners' post.
        assertEquals(listOf(sundayRun), (row.state as FeedPostWidgetState).feedPostCardWidgetStates.map { it.id })
    }
}
