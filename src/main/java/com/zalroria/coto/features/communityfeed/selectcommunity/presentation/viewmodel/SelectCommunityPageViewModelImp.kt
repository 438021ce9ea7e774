/*
 * Builds the paged list of communities the user can pick from and turns each community into a list
 * card. On creation the view model starts the event-bus observer and the user-id updater in their
 * own coroutines, builds the pager and logs an analytics event. Pages come from
 * SelectCommunitiesPagingSource through a Pager cached in viewModelScope. They then pass through
 * CommunitiesFlowCollector, which maps each page with a fresh CommunityCardMapper. Back, explore
 * and item clicks go to separate handler classes that each receive this view model.
 */
package com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.di15.EmptyInjectable
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListCardState
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.presentation.general.models.State
import app.communityfeed.selection.SelectCommunitiesPagingSource
import community.select.SelectCommunityUIState
import dagger.hilt.android.lifecycle.HiltViewModel
import app.userlist.flow.ConnectionSession
import app.core.dispatcher.CoroutineDispatcherProvider2
import flow.Emitter
import app.event.CommunityEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import selectcommunity.viewmodel.coroutines.BackPressHandler
import selectcommunity.viewmodel.coroutines.EventbusObserver
import selectcommunity.viewmodel.coroutines.ItemClickHandler
import selectcommunity.viewmodel.coroutines.SelectCommunityViewModelBase
import selectcommunity.viewmodel.coroutines.ToExploreHandler
import selectcommunity.viewmodel.coroutines.UserIdUpdater
import app.tracking.AnalyticsTracker
import usecases.JoinedCreatedUseCase
import app.user.injection.CommunityUserProvider
import world.eve.coto.R

@HiltViewModel
class SelectCommunityPageViewModelImp @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    private val dataProvider: ConnectionSession,
    private val userRepository: CommunityUserProvider,
    val communityRepository: JoinedCreatedUseCase,
    private val communityCardMapper: EmptyInjectable,
    tracker: AnalyticsTracker,
    val communityEvent: Emitter<CommunityEvent>,
): SelectCommunityViewModelBase() {

    /**
     * Holds the current user's id, which CommunityCardMapper compares with each community's
     * creator; it starts as SelectCommunityUIState.DEFAULT.
     */
    val userState = MutableStateFlow(SelectCommunityUIState.DEFAULT)
    /**
     * Stays empty until getCommunities assigns it; because it is a plain var, a collector that
     * already holds an older flow keeps collecting that one after a reassignment.
     */
    var communitiesState: Flow<PagingData<State>> = emptyFlow()

    init {
        viewModelScope.launch(dispatcherProvider.main) {
            EventbusObserver(this@SelectCommunityPageViewModelImp).observerEventbus()
        }

        // Runs during construction, so communitiesState is already set when a screen first reads
        // it.
        getCommunities()

        tracker.track(
            "create_content"
        )
        viewModelScope.launch(dispatcherProvider.main) {
            UserIdUpdater(this@SelectCommunityPageViewModelImp).update()
        }
    }

    fun getCommunities() {
        // cachedIn keeps loaded pages in viewModelScope so a new collector reuses them instead of
        // reloading; the factory builds a fresh paging source for each invalidation.
        val flow = Pager(
            pagingSourceFactory = { SelectCommunitiesPagingSource(communityRepository) },
            config = dataProvider.store
        ).flow.cachedIn(viewModelScope)

         communitiesState = CommunitiesFlowCollector(flow)
    }

    fun onBackPressed() = BackPressHandler(this).onBackPressed()

    fun toExplore() = ToExploreHandler(this).toExplore()

    // Wraps the paged communities flow and maps every emitted page to card states.
    private inner class CommunitiesFlowCollector(
        private val upstream: Flow<PagingData<Community>>
    ) : Flow<PagingData<State>> {

        override suspend fun collect(collector: FlowCollector<PagingData<State>>) {
            upstream.collect(CommunitiesMapCollector(collector))
        }

        private inner class CommunitiesMapCollector(
            private val collector: FlowCollector<PagingData<State>>
        ) : FlowCollector<PagingData<Community>> {

            override suspend fun emit(value: PagingData<Community>) {
                // A new mapper is made for each emitted PagingData; it holds only the view model
                // reference, and every card reads userState when that card is mapped.
                val transform = CommunityCardMapper(this@SelectCommunityPageViewModelImp)
                collector.emit(value.map { transform(it) })
            }
        }
    }

    // Builds a community card; options are shown only for communities created by the current user.
    class CommunityCardMapper(
        private val viewModel: SelectCommunityPageViewModelImp
    ) {

        operator fun invoke(community: Community): CommunityListCardState {
            // Compared when the card is mapped, so if the stored user id changes later, cards
            // already mapped keep the old result until the page is mapped again.
            val showOptions = viewModel.userState.value.userId == community.createdBy.id

            return CommunityListCardState(
                id = community.id,
                communityProfileImage = community.avatar,
                title = community.title,
                totalMembers = community.memberCount,
                requestStatus = when (community.participationStatus) {
                    // Only a REQUESTED status shows a label; every other status maps to
                    // R.string.empty.
                    ParticipationStatus.REQUESTED -> R.string.participation_requested
                    else -> R.string.empty
                },
                shouldShowBadge = false,
                shouldShowThreeDot = showOptions,
                shouldShowMute = false,
                onThreeDotClick = EmptyStringHandler,
                onItemClick = CommunityClickHandler(viewModel)
            )
        }

        /**
         * The three-dot handler ignores its argument, so tapping the menu does nothing here.
         */
        private object EmptyStringHandler : (String) -> Unit {

            override fun invoke(p1: String) {
            }
        }

        private class CommunityClickHandler(
            private val viewModel: SelectCommunityPageViewModelImp
        ) : (String, String) -> Unit {

            override fun invoke(communityId: String, parentScreenName: String) {
                // Launched in viewModelScope on the main dispatcher, so the click work is
                // cancelled with the view model; parentScreenName is not passed on.
                viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                    ItemClickHandler(viewModel, communityId).onItemClicked()
                }
            }
        }
    }

}
