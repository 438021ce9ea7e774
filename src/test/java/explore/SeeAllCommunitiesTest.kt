/*
 * Tests SeeAllCommunitiesViewModelImpl, which reads its id and screen type from a
 * SavedStateHandle, over ExploreGraph's repositories. Its items arrive as a paging flow, so
 * cards() collects them into a PagingDataPresenter and returns the first page loaded. Communities
 * created before a later explore.signIn keep their first owner, while the view model acts as
 * whoever signed in last. The last test calls the explore feed's paging source with no user signed
 * in.
 */
package explore

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingSource
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.community.usecase.CommunitySearchUseCase
import app.community.usecase.GetFeedUseCase
import app.community.usecase.GetPaginatedRecommendationsUseCase
import app.raltelio.effects.ParticipationStateChangedContinuation
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import app.user.injection.CommunityUserProvider
import app.userlist.flow.ConnectionSession
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardState
import com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import community.cards.FeedRowStateMapper
import flow.SharedEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui3.CommunityLandingDataSource

/** The see-all screen's view model: a rail in full, or the communities of one category; a card opens its community. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeeAllCommunitiesTest {
    /**
     * A fresh graph for each test instance, stopped after the test.
     */
    private val explore = ExploreGraph()
    private val graph = explore.graph

    @After
    fun stop() = graph.stop()

    private fun viewModel(id: String, type: SeeAllScreenType) = SeeAllCommunitiesViewModelImpl(
        ConnectionSession(), GetPaginatedRecommendationsUseCase(explore.factory),
        CommunitySearchUseCase(explore.dispatchers, CommunityUserProvider(graph.userRepository), explore.factory),
        explore.dispatchers, graph.navigator, FeedRowStateMapper(), explore.requests, graph.tracker, SharedEmitter(),
        SavedStateHandle(mapOf("id" to id, "type" to type.value)),
    )

    /** The cards that the see-all view model pages for this id and type. */
    private fun cards(id: String, type: SeeAllScreenType): List<CommunityHorizontalCardState> {
        val model = viewModel(id, type)
        // The presenter ignores page events; it only holds the loaded items so a snapshot can be
        // taken.
        val presenter = object : PagingDataPresenter<State>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<State>) {}
        }
        // collectLatest drops an older PagingData as soon as a newer one arrives, so the presenter
        // always follows the latest.
        val collecting = CoroutineScope(Dispatchers.Main).launch { model.itemsFlow.collectLatest { presenter.collectFrom(it) } }
        // Waits until the first page has at least one item in the presenter.
        graph.idleUntil { presenter.size > 0 }
        // Cancels collection so it doesn't keep running once the cards have been read.
        collecting.cancel()
        return presenter.snapshot().items.map { it as CommunityHorizontalCardState }
    }

    @Test
    fun railInFullAndCategoryCommunitiesOpenTheirCommunity() {
        explore.signIn("olga")
        explore.create("Runners", "sports", "running")
        explore.create("Cyclists", "sports", "running")
        val jazz = explore.create("Jazz Club", "music", "jazz")
        // The sports rail holds both sports communities, Cyclists before Runners, though Runners
        // was created first; the music community is left out.
        assertEquals(listOf("Cyclists", "Runners"), cards("rail-sports", SeeAllScreenType.COMMUNITY).map { it.title })

        val music = cards("music", SeeAllScreenType.COMMUNITY_FOR_CATEGORY)
        assertEquals(listOf("Jazz Club"), music.map { it.title })
        // Tapping the card navigates to the community feed with its id as community_id.
        music.single().onItemClick(jazz.id)
        val destination = graph.navigatedTo()!!
        assertEquals(Screen.CommunityFeed().route, destination.screen?.route)
        assertEquals(jazz.id, destination.stringArgs["community_id"])
    }

    /** A see-all card's button: an open community is joined at once, a closed one gets a request, which is cancelled. */
    @Test
    fun joinRequestAndCancelFromASeeAllCard() {
        explore.signIn("olga")
        val runners = explore.create("Runners", "sports", "running")
        val cyclists = explore.create("Cyclists", "sports", "running", "closed")
        // Olga owns both communities; max is signed in last, so the taps below act as max.
        val max = explore.signIn("max")
        val model = viewModel("rail-sports", SeeAllScreenType.COMMUNITY)
        var completed = 0
        // Runs the continuation on graph for the community. The error callback throws with the
        // error message, and the completion callback counts finished taps.
        fun tap(id: String, state: JoinActionResolver) = graph.run {
            ParticipationStateChangedContinuation(JoiningKindUi.OpenKindUi, state, model, id, { error(it ?: "") }, "sports", { completed++ })()
        }
        val communities = graph.backend.communityRoutes.communities
        // The same resolver makes max a member of the open community and files a request for the
        // closed one, as the next check shows.
        tap(runners.id, JoinActionResolver.MemberResolver)
        tap(cyclists.id, JoinActionResolver.MemberResolver)
        assertEquals(listOf(max) to listOf(max), communities[runners.id]!!.members to communities[cyclists.id]!!.requests)
        // The cancel resolver removes max's request; completed reaching 3 means each of the three
        // taps reached its completion callback.
        tap(cyclists.id, JoinActionResolver.CancelStateResolver)
        assertEquals(emptyList<String>() to 3, communities[cyclists.id]!!.requests to completed)
    }

    /** The explore page's rows when the request fails (no one signed in: 401): an error the pager can retry, not an empty last page. */
    @Test
    fun aFailedExploreFeedRequestIsAnError() {
        // No one is signed in here, so the feed request fails and the load result must be an
        // error.
        val load = graph.run { CommunityLandingDataSource(GetFeedUseCase(explore.factory)).load(PagingSource.LoadParams.Refresh(null, 10, false)) }
        // The result's text is the failure message, so an unexpected page shows what came back.
        assertTrue(load.toString(), load is PagingSource.LoadResult.Error)
    }
}
