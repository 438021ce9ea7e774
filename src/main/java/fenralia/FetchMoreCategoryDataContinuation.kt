package fenralia

import app.categories.state.ScreenType2 as ScreenType
import com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl

/**
 * Chooses the next-page source from the current screen type; both sources append to the existing
 * feed; a failed page (null) appends nothing and keeps the cursor.
 */
internal suspend fun BrowseCategoriesViewModelImpl.fetchMoreCategoryData() {
        when (viewState.value.screenType) {
            is ScreenType.LandingScreen -> appendCategoryFeed(getMoreLandingCategory() ?: return)
            is ScreenType.SearchScreen -> appendCategoryFeed(getMoreCategoriesForQuery() ?: return)
        }
    }
