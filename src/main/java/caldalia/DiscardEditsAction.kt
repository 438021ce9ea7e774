/*
 * A no-argument callback that tells the view model to discard the edited data.
 */
package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl

private class DiscardEditsAction(val viewModel: EditCommunityProfileViewModelImpl) : () -> Unit {
  override fun invoke() {
    viewModel.discardEditedData()
  }
}
