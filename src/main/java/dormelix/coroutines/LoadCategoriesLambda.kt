/*
 * Fetches the first page of landing categories and publishes them to UI state. It sets isLoading,
 * runs getLandingCategories on the repository's default dispatcher, and maps each category to a
 * CategoryButtonState wired to the selection handlers. It then stores the list and cursor and
 * derives whether the next button can be enabled. A failure is passed to handleError.
 */
package dormelix.coroutines

import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import timber.log.Timber

class LoadCategoriesLambda(
    private val viewModel: PersonalizeInterestViewModelImpl
) {
    suspend operator fun invoke() {
        viewModel.uiState.update { it.copy(isLoading = true) }
        
        // Set up query parameters
        val queryParams = QueryParams()

        // Fetch categories
        when (val response = withContext(viewModel.contentRepository.dispatcherProvider.default) {
            // A fresh QueryParams with default values is sent, so no cursor from earlier state is
            // passed along.
            viewModel.contentRepository.getLandingCategories(queryParams)
        }) {
            is Result2.Success -> {
                val success = response.value
                Timber.i("loadCategories, success")
                
                // Extract values from success result
                val categories = success.categories
                val nextPageCursor = success.nextPageCursor
                
                // Handle initial data fetch
                Timber.i("onInitialDataFetched")
                
                // Convert categories to CategoryButtonState list
                val landingCategoryList = categories.map { category ->
                    CategoryButtonState.from(
                        category,
                        CategorySelectionHandler(viewModel),
                        SubCategorySelectionHandler(viewModel)
                    )
                }
                
                // The list is replaced rather than appended, so running this again drops any pages
                // added since the last load.
                viewModel.uiState.update {
                    it.copy(
                        isLoading = false,
                        landingCategoryList = landingCategoryList,
                        nextPageCursor = nextPageCursor
                    )
                }
                
                // The list is read back after the update so hasSelectedSubCategory sees the list
                // just stored. The button flag is written in a separate second update.
                val hasSelectedItems = viewModel.hasSelectedSubCategory(viewModel.uiState.value.landingCategoryList)
                viewModel.uiState.update {
                    it.copy(canEnableNextButton = hasSelectedItems)
                }
            }
            is Result2.Failure -> {
                val error = response.error
                // This branch does not clear isLoading itself.
                viewModel.handleError(error)
            }
        }
    }
}
