package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.CaldaLiaViewModelImpl

private class SaveProfileAction(val viewModel: CaldaLiaViewModelImpl) : () -> Unit {
  /**
   * Click callback that forwards straight to saveCommunityData with no arguments.
   */
  override fun invoke() {
    viewModel.saveCommunityData()
  }
}
