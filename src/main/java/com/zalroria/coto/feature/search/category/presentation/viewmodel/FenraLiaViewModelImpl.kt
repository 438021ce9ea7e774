package com.zalroria.coto.feature.search.category.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import community.cards.CardClickHandler
import community.cards.FeedRowStateMapper
import categories.LandingCategoryState
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.ScreenType
import categories.SearchCategoryState
import app.categories.state.FenraLiaState
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.domain.models.feed.Feed
import com.zalroria.coto.domain.models.feed.Row
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.core.result.Result2
import fenralia.LoadCategoriesAction
import fenralia.LoadContinuation
import fenralia.ObserveSearchQueryContinuation
import fenralia.OnCategoryTagClickContinuation
import fenralia.OnCategoryTagClickReference
import fenralia.OnCategoryTagClickReferenceAlt
import fenralia.ParticipationStatusChangeIgnorer
import fenralia.ParticipationStatusChangeIgnorerAlt
import fenralia.FenraLiaBase
import app.tracking.AnalyticsTracker
import usecase.CommunityFeedUseCase
import usecase.InterestFeedUseCase
import androidx.lifecycle.viewModelScope
import search.SearchScreen

@HiltViewModel
class FenraLiaViewModelImpl @Inject constructor(
    private val communityFeedUseCase: CommunityFeedUseCase,
    val dataRepository: InterestFeedUseCase,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    private val categoryMapper: FeedRowStateMapper,
    private val tracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
): FenraLiaBase() {

    override val viewState = MutableStateFlow(FenraLiaState())

    val categoryId = savedStateHandle.get<String>("id")

    override val searchQuery = MutableStateFlow("")

    init {
        this.viewModelScope.launch(dispatcherProvider.main) {
            ObserveSearchQueryContinuation(this@FenraLiaViewModelImpl)
        }

        this.viewModelScope.launch(dispatcherProvider.main) {
            LoadContinuation(this@FenraLiaViewModelImpl)
        }
    }

    private suspend fun fetchInterestsPage(): Feed? {
        // Query and cursor come from the current state; a null cursor is sent as an empty string.
        val currentState = viewState.value
        val searchQuery = currentState.query
        val nextPageCursor = currentState.searchCategoryState.nextPageCursor.orEmpty()
        val queryParams = QueryParams(
            query = searchQuery,
            cursor = nextPageCursor
        )
        val response = dataRepository.fetchInterests(queryParams)
        // Both outcomes clear isLoading; failure returns null, and success returns the feed with
        // blank-titled items removed.
        return when (response){
            is Result2.Success -> {
                viewState.update {
                    it.copy(
                        isLoading = false
                    )
                }
                removeBlankItems(response.value)
            }
            is Result2.Failure -> {
                viewState.update {
                    it.copy(
                        isLoading = false
                    )
                }
                null
            }
        }
    }

    private suspend fun fetchCommunitiesPage(): Feed? {
        val currentState = viewState.value
        // The request carries pageId, not the search text, with the cursor from
        // landingCategoryState.
        val searchQuery = currentState.pageId
        val nextPageCursor = currentState.landingCategoryState.nextPageCursor.orEmpty()
        val queryParams = QueryParams(
            pageId = searchQuery,
            cursor = nextPageCursor
        )
        val response = communityFeedUseCase.fetchCommunities(queryParams)
        return when (response){
            is Result2.Success -> {
                viewState.update {
                    it.copy(
                        isLoading = false
                    )
                }
                removeBlankItems(response.value)
            }
            is Result2.Failure -> {
                viewState.update {
                    it.copy(
                        isLoading = false
                    )
                }
                null
            }
        }
    }

    private fun onCategoryClicked(id: String, title: String){
        // The event is tracked before the click continuation is launched, so it is recorded even
        // if that coroutine never runs.
        tracker.track(
            eventName = "browse_community_by_categories",
            eventProperties = mapOf(
                "interest" to title
            )
        )
        this.viewModelScope.launch(dispatcherProvider.main) {
            OnCategoryTagClickContinuation(this@FenraLiaViewModelImpl, id, title)
        }
    }

    fun onRetry(){
        // Stores a LoadCategoriesAction in state instead of fetching here.
        viewState.update {
            it.copy(
                isLoading = false,
                onRetry = LoadCategoriesAction(this)
            )
        }
    }


    fun applyCategoryRow(categoryRow: Row?, nextCursor: String?) {

        // Items with blank titles are dropped; a null row or null item list gives an empty list.
        val categories = categoryRow?.rowItems?.filter { it.title.isNotEmpty() }?.map { categoryItem ->
            val cardClickHandler = CardClickHandler(
                onClick = OnCategoryTagClickReference(this@FenraLiaViewModelImpl),
                onMenuAction = ParticipationStatusChangeIgnorer
            )
            // The cast throws ClassCastException if the mapper returns any other state type.
            categoryMapper.toState(cardClickHandler,categoryItem) as CategoryButtonState
        }.orEmpty()

        // SearchScreen writes landingCategoryState, whose cursor fetchCommunitiesPage reads;
        // LandingScreen writes searchCategoryState, read by fetchInterestsPage. Both replace the
        // list rather than append.
        when(viewState.value.screenType){
            is ScreenType.SearchScreen -> {
                viewState.update {
                    it.copy(
                        isLoading = false,
                        landingCategoryState = LandingCategoryState(categories, nextCursor)
                    )

                }
            }
            is ScreenType.LandingScreen -> {
                // Checked on the unfiltered items: a row whose titles are all blank gives an empty
                // list with isNoItemsError false.
                val isNoItemsError = categoryRow?.rowItems.isNullOrEmpty()
                viewState.update {
                    it.copy(
                        isLoading = false,
                        searchCategoryState = SearchCategoryState(categories, nextCursor, isNoItemsError)
                    )
                }
            }
        }
    }

    fun appendCategoryFeed(categoryFeed: Feed?) {
        // Only the first row is used and titles are not filtered here; a null feed or empty row
        // list adds nothing.
        val categories = categoryFeed?.rowList?.firstOrNull()?.rowItems?.map { categoryItem ->
            val cardClickHandler = CardClickHandler(
                onClick = OnCategoryTagClickReferenceAlt(this@FenraLiaViewModelImpl),
                onMenuAction = ParticipationStatusChangeIgnorerAlt
            )
            categoryMapper.toState(cardClickHandler,categoryItem) as CategoryButtonState
        }.orEmpty()
        when(viewState.value.screenType){
            ScreenType.SearchScreen -> {
                // Appends to the current list: 20 existing plus 10 fetched gives 30. The cursor is
                // replaced by the feed's and becomes null when the feed is null.
                val existingCategories = viewState.value.landingCategoryState.landingCategoryList.toMutableList()
                existingCategories.apply {
                    addAll(categories)
                }
                viewState.update {
                    it.copy(
                        landingCategoryState = LandingCategoryState(existingCategories, categoryFeed?.nextPageCursor)
                    )

                }
            }
            ScreenType.LandingScreen -> {
                val existingCategories = viewState.value.searchCategoryState.searchCategoryList.toMutableList()
                existingCategories.apply {
                    addAll(categories)
                }
                viewState.update {
                    it.copy(
                        searchCategoryState = SearchCategoryState(existingCategories, categoryFeed?.nextPageCursor)
                    )
                }
            }
        }
    }

    fun removeBlankItems(feed: Feed): Feed {
        // Every row is kept: a row of three items with one blank title keeps two, and a row of
        // only blank titles becomes empty.
        val feedItemsWithSanitizedLists = feed.rowList.map { row ->
            val rowItems = row.rowItems.filter {
                it.title.isNotEmpty()
            }
            row.copy(
                rowItems = rowItems
            )
        }
        return feed.copy(
            rowList = feedItemsWithSanitizedLists
        )
    }

}
