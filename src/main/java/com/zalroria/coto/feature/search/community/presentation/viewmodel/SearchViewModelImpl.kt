package com.zalroria.coto.feature.search.community.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.actions.CommunityNavAction
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommunityEvent
import app.navigation.NavigationRouter
import app.search.state.SearchUiState
import app.tracking.AnalyticsTracker
import app.userlist.flow.ConnectionSession
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.CommunitySearchUseCase
import community.cards.FeedRowStateMapper
import com.zalroria.coto.presentation.general.models.EmptyState
import dagger.hilt.android.lifecycle.HiltViewModel
import flow.Emitter
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import search.community.viewmodel.CategoryFeedFactory
import search.community.viewmodel.SearchResultsFlow
import search.community.viewmodel.SearchViewModelBase

@HiltViewModel
class SearchViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val dataProvider: ConnectionSession,
    val searchRepository: CommunitySearchUseCase,
    val searchUseCase: FeedRowStateMapper,
    val searchConfig: CommunityRequestUseCases,
    val tracker: AnalyticsTracker,
    val communityEvent: Emitter<CommunityEvent>
) : SearchViewModelBase() {

    val loadingState = MutableStateFlow(SearchUiState())

    /**
     * Starts empty, so the first emission after the debounce is the EmptyState row.
     */
    val searchQuery = MutableStateFlow("")

    @OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
    val searchResults = searchQuery.debounce(500).flatMapLatest {
        // Blank or one-character queries (after trimming) are neither tracked nor paged. They emit
        // a single EmptyState row instead. The untrimmed text is what gets tracked and searched.
        if (it.trim().length > 1) {
            tracker.track("search_community", mapOf("search_query" to it))
            SearchResultsFlow(
                Pager(
                    config = dataProvider.pagingConfig,
                    pagingSourceFactory = CategoryFeedFactory(
                        viewModel = this, searchText = it
                    )
                ).flow.cachedIn(viewModelScope), viewModel = this
            )
        } else flowOf(PagingData.from(listOf(EmptyState(""))))
    }

    private fun trackCommunityEvent(
        action: CommunityNavAction,
        communityId: String?,
        communityInterest: String?,
        availability: String?
    ) {
        tracker.track(
            action.value,
            mapOf(
                "community_id" to communityId,
                "community_interest" to communityInterest,
                "availability" to availability,
                "screen_name" to "search_community"
            )
        )
    }

}
