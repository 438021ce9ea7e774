package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.CaldaLiaViewModelImpl

private class CommunityDescriptionChangedHandler(val viewModel: CaldaLiaViewModelImpl) :
    (String) -> Unit {
  /**
   * Forwards each description edit to the view model without any change.
   */
  override fun invoke(name: String) {
    viewModel.onCommunityDescriptionEntered(name)
  }
}
