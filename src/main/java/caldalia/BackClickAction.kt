package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.CaldaLiaViewModelImpl

private class BackClickAction(val viewModel: CaldaLiaViewModelImpl) : () -> Unit {
  /**
   * Calls the same onBackClicked as BackPressedHandler, so both back paths behave alike.
   */
  override fun invoke() {
    viewModel.onBackClicked()
  }
}
