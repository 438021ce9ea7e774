package explore

import android.app.Application
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.community.usecase.GetFeedUseCase
import app.referral.ReferralConfigStoreImpl
import app.feed2.RowClickHandler
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import app.ui.model.WidgetStateHolder
import app.ui.model.WidgetTemplate
import app.user.injection.CommunityUserProvider
import app.community.widgets.CategoryClickAction
import com.zalroria.coto.common.presentation.widgets.talretix.models.TalreTixState
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import feed.talretix.TalreTixStateProvider
import app.userlist.flow.ConnectionSession
import com.google.common.collect.ImmutableMap
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListWidgetState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel
import flow.SharedEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import norvinex.FeedRowRenderer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import referral.cache.ReferralConfigCacheImpl
import zalredex.CommunityListWidget

/**
 * The explore page's view model over recommendation/discovery/community: the categories row, the
 * category rails of communities, and joining, requesting and cancelling from their cards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExploreCommunitiesTest {
    private val explore = ExploreGraph()
    private val graph = explore.graph

    @After
    fun stop() = graph.stop()

    @Test
    fun railsByCategoryJoinRequestAndCancelFromTheCards() {
        explore.signIn("olga")
        explore.create("Runners", "sports", "running", "open")
        explore.create("Jazz Club", "music", "jazz", "closed")
        explore.signIn("max")
        val events = SharedEmitter<app.event.CommunityEvent>()
        val listWidget = CommunityListWidget(graph.tracker, explore.requests, graph.navigator, explore.dispatchers, events)
        val model = CommunityPageViewModel(
            events, FeedRowRenderer(ImmutableMap.of<WidgetTemplate, RowClickHandler>(WidgetTemplate.COMMUNITY_LIST, listWidget,
                WidgetTemplate.CATEGORIES_WIDGET, TalreTixStateProvider(explore.dispatchers, graph.navigator, graph.tracker))),
            GetFeedUseCase(explore.factory),
            ConnectionSession(), graph.navigator, explore.dispatchers, graph.tracker,
            CommunityUserProvider(graph.userRepository), ReferralConfigCacheImpl(ReferralConfigStoreImpl()),
        )
        val presenter = object : PagingDataPresenter<WidgetStateHolder>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<WidgetStateHolder>) {}
        }
        val collecting = CoroutineScope(Dispatchers.Main).launch { model.pagingData.collectLatest { presenter.collectFrom(it) } }
        graph.idleUntil { presenter.size == 3 }
        fun rails() = presenter.snapshot().items.filter { it.widgetTemplate == WidgetTemplate.COMMUNITY_LIST }
            .map { (it.stateFlow as StateFlow<*>).value as CommunityListWidgetState }
        assertEquals(listOf("Sports" to listOf("Runners"), "Music" to listOf("Jazz Club")),
            rails().map { rail -> rail.title to rail.communityListCardList.map { it.title } })

        fun cards() = rails().flatMap { it.communityListCardList }
        fun tap(index: Int) = cards()[index].let { card ->
            card.onParticipationStatusChanged(ParticipationStatusChangeModel(communityId = card.communityId,
                participationState = card.participationState, jointTypeState = JoiningKindUi.OpenKindUi))
        }
        tap(0)
        tap(1)
        val joinedAndRequested = listOf(JoinActionResolver.UnknownStateResolver, JoinActionResolver.CancelStateResolver)
        graph.idleUntil { cards().map { it.participationState } == joinedAndRequested }
        assertEquals(joinedAndRequested, cards().map { it.participationState })
        tap(1)
        graph.idleUntil { cards()[1].participationState == JoinActionResolver.MemberResolver }
        assertEquals(JoinActionResolver.MemberResolver, cards()[1].participationState)

        // The categories row: a category opens the see-all screen of its communities.
        val categories = presenter.snapshot().items.first { it.widgetTemplate == WidgetTemplate.CATEGORIES_WIDGET }.state as TalreTixState
        assertEquals(listOf("Sports", "Music", "Food"), categories.categoryList.map { it.title })
        CategoryClickAction(categories.categoryList[1])()
        val destination = graph.navigatedTo()!!
        assertEquals(Screen.RalteLio().route to "music", destination.screen?.route to destination.stringArgs["id"])
        assertEquals(SeeAllScreenType.COMMUNITY_FOR_CATEGORY.value, destination.stringArgs["type"])
        collecting.cancel()
    }
}
