/*
 * Shows a paged list of recommended communities, either all of them or one category's, chosen from
 * the saved state. loadCommunityItems builds a Pager whose source is fed by the two injected use
 * cases and caches it in the view model scope. It then maps each row to a State through
 * FeedRowStateMapper, with click callbacks that log analytics and launch continuation objects.
 * init builds that flow and starts ObserveCommunityEventsContinuation, which, like the other
 * continuations, is handed this view model.
 */
package com.zalroria.coto.features.community.raltelio.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.actions.CommunityNavAction
import app.community.usecase.GetPaginatedRecommendationsUseCase
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.CommunitySearchUseCase
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommunityEvent
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import app.userlist.flow.ConnectionSession
import app.raltelio.effects.CategoryTagClickContinuation
import app.raltelio.effects.GetAllRecommendationsSource
import app.raltelio.effects.ItemClickContinuation
import app.raltelio.effects.ObserveCommunityEventsContinuation
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import community.cards.CardClickHandler
import community.cards.FeedRowStateMapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SeeAllCommunitiesViewModelImpl @Inject constructor(
    private val dataProvider: ConnectionSession,
    private val communityRepository: GetPaginatedRecommendationsUseCase,
    private val listUseCase: CommunitySearchUseCase,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    private val rowItemProcessor: FeedRowStateMapper,
    val userRepository: CommunityRequestUseCases,
    private val tracker: AnalyticsTracker,
    val communityEvent: flow.Emitter<CommunityEvent>,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Replaced on each loadCommunityItems call. A collector of an earlier flow keeps the old
     * pager, so the UI must read the property again after a reload.
     */
    var itemsFlow: Flow<PagingData<State>> = emptyFlow()

    init {
        loadCommunityItems()

        viewModelScope.launch(dispatcherProvider.main) {
            ObserveCommunityEventsContinuation(this@SeeAllCommunitiesViewModelImpl)()
        }
    }

    // Read only when the paging source is created, after construction has finished
    val categoryId: String = savedStateHandle.get<String>("id").orEmpty()
    /**
     * Any "type" value other than the category one, including a missing one, gives COMMUNITY.
     */
    val screenType: SeeAllScreenType = if (savedStateHandle.get<Any>("type")
                == SeeAllScreenType.COMMUNITY_FOR_CATEGORY.value) SeeAllScreenType.COMMUNITY_FOR_CATEGORY
        else SeeAllScreenType.COMMUNITY

    /**
     * The event name comes from action.value, while screen_name is always community_explore. The
     * other three values are passed through unchanged.
     */
    internal fun trackCommunityExplore(
        action: CommunityNavAction,
        communityId: String,
        interest: String,
        availability: String
    ) {
        val params = mapOf(
            "community_id" to communityId,
            "community_interest" to interest,
            "availability" to availability,
            "screen_name" to "community_explore"
        )
        tracker.track(action.value, params)
    }

    fun loadCommunityItems() {
        // The source factory runs for each new PagingSource, so a refresh builds a fresh
        // GetAllRecommendationsSource with the same category and screen type. cachedIn comes
        // before map, so the cached pages hold raw rows. The mapping to State, with new click
        // handlers, runs again for every collector.
        itemsFlow = Pager(
            config = dataProvider.store,
            pagingSourceFactory = {
                GetAllRecommendationsSource(communityRepository, listUseCase, categoryId, screenType)
            }
        ).flow.cachedIn(viewModelScope).map { pagingData ->
            pagingData.map { item ->
                rowItemProcessor.toState(
                    clickHandler = CardClickHandler(
                        onItemClick = { communityId ->
                            Timber.i("onItemClick")
                            val params = mapOf(
                                "community_id" to communityId,
                                "screen_name" to "community_explore"
                            )
                            tracker.track("view_community", params)
                            viewModelScope.launch(dispatcherProvider.main) {
                                // Launched on the main dispatcher after the view_community event
                                // has already been tracked synchronously.
                                ItemClickContinuation(this@SeeAllCommunitiesViewModelImpl, communityId)()
                            }
                        },
                        onCategoryClick = { tag, isFollowing ->
                            viewModelScope.launch(dispatcherProvider.main) {
                                // The tag and the follow flag from the card are forwarded
                                // unchanged; no analytics event is sent for this click.
                                CategoryTagClickContinuation(this@SeeAllCommunitiesViewModelImpl, tag, isFollowing)()
                            }
                        },
                        onParticipationStatusChanged = { _ -> }
                    ),
                    row = item
                )
            }
        }

    }

}
