/*
 * Turns a typed query into screen state. An empty query returns to the landing screen and a
 * one-character query such as "a" changes nothing. Longer queries such as "ab" are fetched and
 * their first row is applied.
 */
package fenralia

import app.categories.state.ScreenType2 as ScreenType
import app.categories.state.SearchCategoryState
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl
import kotlinx.coroutines.flow.update
import app.core.result.Result2

internal suspend fun BrowseCategoriesViewModelImpl.search(query: String) {
        when (query.length) {
            0 -> {
                if (query.isEmpty()) {
                    // Resetting searchCategoryState to its defaults discards whatever the previous
                    // search left.
                    viewState.update {
                        it.copy(
                            query = query, screenType = ScreenType.LandingScreen,
                            searchCategoryState = SearchCategoryState()
                        )
                    }
                }
            }

            else -> {
                // A single character is not searched.
                if (query.length > 1) {
                    // The no-items flag is cleared before fetching, so a stale no-items state does
                    // not persist while loading.
                    viewState.update {
                        it.copy(
                            query = query, isLoading = true, screenType = ScreenType.SearchScreen,
                            searchCategoryState = it.searchCategoryState.copy(isNoItemsError = false)
                        )
                    }

                    // The query is read back from the state set above, so that update must come
                    // before this.
                    val queryParams = QueryParams(query = viewState.value.query)
                    when (val result = dataRepository.fetchSearchCategories(queryParams)) {
                        is Result2.Failure -> {
                            onRetry()
                        }

                        is Result2.Success -> {
                            // Filtering runs before the first row is taken, so only the cleaned
                            // feed reaches applyCategoryRow.
                            val feed = removeBlankItems(result.value)
                            applyCategoryRow(categoryRow = feed.rowList.firstOrNull(), nextCursor = feed.nextPageCursor)
                        }
                    }
                }
            }
        }
    }
