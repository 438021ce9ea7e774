/*
 * Marks the landing screen as loading for the current category and fetches a page. It then passes
 * the page's first row and cursor on, or calls onRetry on failure.
 */
package fenralia

import app.categories.state.ScreenType2 as ScreenType
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl
import kotlinx.coroutines.flow.update
import app.core.result.Result2

internal suspend fun BrowseCategoriesViewModelImpl.load() {
        viewState.update {
            it.copy(
                id = categoryId.orEmpty(),
                isLoading = true,
                screenType = ScreenType.LandingScreen
            )
        }

        // The id is read back from the state written above, so that update must run first.
        val queryParams = QueryParams(
            pageId = viewState.value.id,
            pageCursor = ""
        )
        when (val result = communityFeedUseCase.fetchCommunities(queryParams)) {
            is Result2.Failure -> {
                onRetry()
            }

            is Result2.Success -> {
                // An empty row list passes null.
                applyCategoryRow(result.value.rowList.firstOrNull(), result.value.nextPageCursor)
            }
        }
    }
