package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.CaldaLiaViewModelImpl

private class CommunityNameChangedHandler(val viewModel: CaldaLiaViewModelImpl) : (String)
    -> Unit {
  /**
   * Passes every edit to the view model unchanged, including empty strings.
   */
  override fun invoke(name: String) {
    viewModel.onCommunityNameEntered(name)
  }
}
