package dormelix.coroutines

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Appends the next page of landing categories, building items with the toggle handlers rather than
 * the selection ones.
 */
class FetchMoreCategoryDataLambda(
    private val viewModel: PersonalizeInterestViewModelImpl
) {
    suspend operator fun invoke() {
        // A failed page (null response) appends nothing and keeps the cursor for the next try.
        val response = viewModel.getMoreLandingCategory() ?: return
        Timber.i("renderMoreCategories")
        val categories = response.categories?.map { category ->
            CategoryButtonState.from(
                category,
                CategoryToggleHandler(viewModel),
                SubCategoryToggleHandler(viewModel)
            )
        } ?: emptyList()
        // The merged list is built once from the current state before updating
        val landingCategoryList = viewModel.uiState.value.landingCategoryList + categories
        viewModel.uiState.update {
            it.copy(
                landingCategoryList = landingCategoryList,
                nextPageCursor = response.nextPageCursor
            )
        }
    }
}
