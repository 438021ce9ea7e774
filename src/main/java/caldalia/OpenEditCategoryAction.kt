package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.CaldaLiaViewModelImpl

private class OpenEditCategoryAction(val viewModel: CaldaLiaViewModelImpl) : () -> Unit {
  /**
   * Click callback that only forwards to openEditCategorySubCategory on the view model.
   */
  override fun invoke() {
    viewModel.openEditCategorySubCategory()
  }
}
