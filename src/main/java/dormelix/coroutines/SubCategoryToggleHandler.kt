/*
 * Forwards a subcategory toggle to updateSubCategorySelection with both ids unchanged. It does the
 * same as SubCategorySelectionHandler.
 */
package dormelix.coroutines

import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl

class SubCategoryToggleHandler(
    private val viewModel: PersonalizeInterestViewModelImpl
) : (String, String) -> Unit {
    override fun invoke(parentCategoryId: String, subCategoryId: String) {
        viewModel.updateSubCategorySelection(parentCategoryId, subCategoryId)
    }
}
