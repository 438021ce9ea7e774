/*
 * A no-argument callback that asks the view model to open category and subcategory editing.
 */
package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl

private class OpenEditCategoryAction(val viewModel: EditCommunityProfileViewModelImpl) : () -> Unit {
  override fun invoke() {
    viewModel.openEditCategorySubCategory()
  }
}
