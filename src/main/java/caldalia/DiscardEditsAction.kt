package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.CaldaLiaViewModelImpl

private class DiscardEditsAction(val viewModel: CaldaLiaViewModelImpl) : () -> Unit {
  /**
   * Click callback that forwards straight to discardEditedData with no arguments.
   */
  override fun invoke() {
    viewModel.discardEditedData()
  }
}
