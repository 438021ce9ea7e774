/*
 * Forwards a category toggle to the view model's category update. The subcategory id argument is
 * accepted but dropped, so only categoryId and isToggled matter.
 */
package dormelix.coroutines

import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl

class CategoryToggleHandler(
    private val viewModel: PersonalizeInterestViewModelImpl
) : (String, String, Boolean) -> Unit {
    override fun invoke(categoryId: String, subCategoryId: String, isToggled: Boolean) {
        viewModel.updateCategorySelection(categoryId, isToggled)
    }
}
