/*
 * Forwards a subcategory pick to the view model's subcategory update, passing the parent category
 * id and subcategory id unchanged.
 */
package dormelix.coroutines

import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl

class SubCategorySelectionHandler(
    private val viewModel: PersonalizeInterestViewModelImpl
) : (String, String) -> Unit {
    override fun invoke(parentCategoryId: String, subCategoryId: String) {
        viewModel.updateSubCategorySelection(parentCategoryId, subCategoryId)
    }
}
