/*
 * Keeps the browse-categories screen's state in viewState and fills it page by page. On creation,
 * two coroutines on the main dispatcher start observeSearchQuery and load. The two getMore
 * functions fetch the next page for the search or landing view with the cursor stored in
 * viewState, clear isLoading, and return the feed without blank-titled items, or null on failure.
 * applyCategoryRow replaces a view's list and cursor, while appendCategoryFeed adds to them;
 * viewState's screenType decides which view is written.
 */
package com.zalroria.coto.feature.search.category.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import community.cards.CardClickHandler
import community.cards.FeedRowStateMapper
import app.categories.state.LandingCategoryState
import app.categories.state.ScreenType2 as ScreenType
import app.categories.state.SearchCategoryState
import app.categories.state.BrowseCategoriesState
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
import fenralia.load
import fenralia.observeSearchQuery
import fenralia.onCategoryClicked
import fenralia.OnCategoryTagClickReference
import fenralia.OnCategoryTagClickReferenceAlt
import fenralia.ParticipationStatusChangeIgnorer
import fenralia.ParticipationStatusChangeIgnorerAlt
import fenralia.BrowseCategoriesBase
import app.tracking.AnalyticsTracker
import usecase.CommunityFeedUseCase
import usecase.InterestFeedUseCase
import androidx.lifecycle.viewModelScope

@HiltViewModel
class BrowseCategoriesViewModelImpl @Inject constructor(
    val communityFeedUseCase: CommunityFeedUseCase,
    val dataRepository: InterestFeedUseCase,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    private val categoryMapper: FeedRowStateMapper,
    private val tracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
): BrowseCategoriesBase() {

    /**
     * The functions below read its value for cursors and screen type, and write it through update.
     */
    val viewState = MutableStateFlow(BrowseCategoriesState())

    /**
     * Read once from the saved state under the key id; null when the key is absent.
     */
    val categoryId = savedStateHandle.get<String>("id")

    val searchQuery = MutableStateFlow("")

    /**
     * The two launches are independent: neither waits for the other.
     */
    init {
        this.viewModelScope.launch(dispatcherProvider.main) {
            observeSearchQuery()
        }

        this.viewModelScope.launch(dispatcherProvider.main) {
            load()
        }
    }

    /**
     * Fetches the next search page for the query held in viewState, not for the searchQuery flow;
     * a null cursor is sent as an empty string. isLoading is cleared on both outcomes.
     */
    suspend fun getMoreCategoriesForQuery(): Feed? {
        val currentState = viewState.value
        val searchQuery = currentState.query
        val nextPageCursor = currentState.searchCategoryState.nextPageCursor.orEmpty()
        val queryParams = QueryParams(
            query = searchQuery,
            pageCursor = nextPageCursor
        )
        val response = dataRepository.fetchSearchCategories(queryParams)
        return when (response){
            is Result2.Success -> {
                viewState.update {
                    it.copy(
                        isLoading = false
                    )
                }
                // Rows are kept, but their blank-titled items are dropped before the caller sees
                // them.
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

    /**
     * Same flow as the search variant, but it pages the community feed, using viewState's id as
     * the page id and the landing view's cursor.
     */
    suspend fun getMoreLandingCategory(): Feed? {
        val currentState = viewState.value
        val searchQuery = currentState.id
        val nextPageCursor = currentState.landingCategoryState.nextPageCursor.orEmpty()
        val queryParams = QueryParams(
            pageId = searchQuery,
            pageCursor = nextPageCursor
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

    /**
     * The tracking event with the tapped title is recorded first; the click itself is handled in a
     * coroutine launched afterwards.
     */
    fun onCategoryTagClick(id: String, title: String){
        tracker.track(
            eventName = "browse_community_by_categories",
            properties = mapOf(
                "interest" to title
            )
        )
        this.viewModelScope.launch(dispatcherProvider.main) {
            onCategoryClicked(id, title)
        }
    }

    /**
     * Does not load anything itself: it only clears isLoading and puts a LoadCategoriesAction
     * bound to this view model into the state.
     */
    fun onRetry(){
        viewState.update {
            it.copy(
                isLoading = false,
                onRetry = LoadCategoriesAction(this)
            )
        }
    }


    /**
     * Replaces the current view's list and cursor with the given row; a null row gives an empty
     * list.
     */
    fun applyCategoryRow(categoryRow: Row?, nextCursor: String?) {

        // Blank-titled items are dropped. Each kept item gets a handler that routes category taps
        // back to this view model and ignores participation changes.
        val categories = categoryRow?.rowItems?.filter { it.title.isNotEmpty() }?.map { categoryItem ->
            val cardClickHandler = CardClickHandler(
                onCategoryClick = OnCategoryTagClickReference(this@BrowseCategoriesViewModelImpl),
                onParticipationStatusChanged = ParticipationStatusChangeIgnorer
            )
            // The cast throws ClassCastException if the mapper returns any other state type.
            categoryMapper.toState(cardClickHandler,categoryItem) as CategoryButtonState
        }.orEmpty()

        // LandingScreen writes landingCategoryState, whose cursor getMoreLandingCategory reads;
        // SearchScreen writes searchCategoryState, read by getMoreCategoriesForQuery. Both replace the
        // list rather than append.
        when(viewState.value.screenType){
            is ScreenType.LandingScreen -> {
                viewState.update {
                    it.copy(
                        isLoading = false,
                        landingCategoryState = LandingCategoryState(categories, nextCursor)
                    )

                }
            }
            is ScreenType.SearchScreen -> {
                // Taken from the unfiltered items, so it is true only for a null row or a row with
                // no items; a row whose items all have blank titles gives an empty list with the
                // flag false.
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

    /**
     * Adds the feed's first row to the current view's list and replaces the cursor with the feed's
     * own; isLoading is left untouched. No title filter runs here, so blank-titled items stay
     * unless the feed went through removeBlankItems.
     */
    fun appendCategoryFeed(categoryFeed: Feed?) {
        // A null feed or an empty row list adds nothing. For example, 3 landing items plus a page
        // of 2 give 5.
        val categories = categoryFeed?.rowList?.firstOrNull()?.rowItems?.map { categoryItem ->
            val cardClickHandler = CardClickHandler(
                onCategoryClick = OnCategoryTagClickReferenceAlt(this@BrowseCategoriesViewModelImpl),
                onParticipationStatusChanged = ParticipationStatusChangeIgnorerAlt
            )
            categoryMapper.toState(cardClickHandler,categoryItem) as CategoryButtonState
        }.orEmpty()
        when(viewState.value.screenType){
            ScreenType.LandingScreen -> {
                // The current list is copied before it is extended, so the previous state's list
                // is left unchanged.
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
            ScreenType.SearchScreen -> {
                val existingCategories = viewState.value.searchCategoryState.searchCategoryList.toMutableList()
                existingCategories.apply {
                    addAll(categories)
                }
                // The search state is rebuilt from only the list and the cursor, so its no-items
                // flag takes the constructor's default.
                viewState.update {
                    it.copy(
                        searchCategoryState = SearchCategoryState(existingCategories, categoryFeed?.nextPageCursor)
                    )
                }
            }
        }
    }

    /**
     * Keeps every row, even one left without items, and drops only items whose title is empty; a
     * title of spaces is kept, because isNotEmpty counts spaces.
     */
    fun removeBlankItems(feed: Feed): Feed {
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
