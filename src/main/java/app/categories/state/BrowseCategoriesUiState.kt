/*
 * Screen state for browsing categories: the page and query, loading and error flags, a retry
 * callback, which screen type shows, and the search and landing category sub-states.
 */
package app.categories.state

import com.zalroria.coto.presentation.general.models.State

data class BrowseCategoriesState(
    override val id: String = "",
    val pageId: String = "",
    val query: String = "",
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val onRetry: () -> Unit = EmptyCallback,
    val screenType: ScreenType2 = ScreenType2.SearchScreen,
    val searchCategoryState: SearchCategoryState = SearchCategoryState(),
    val landingCategoryState: LandingCategoryState = LandingCategoryState(),
) : State
