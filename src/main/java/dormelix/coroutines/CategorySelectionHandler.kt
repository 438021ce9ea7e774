/*
 * Adapts the three-argument category callback to the view model's category update. The subcategory
 * id is ignored; only the category id and flag are forwarded.
 */
package dormelix.coroutines

import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl

class CategorySelectionHandler(
    private val viewModel: PersonalizeInterestViewModelImpl
) : (String, String, Boolean) -> Unit {
    override fun invoke(categoryId: String, selectedSubCategoryId: String, isSelected: Boolean) {
        viewModel.updateCategorySelection(categoryId, isSelected)
    }
}
