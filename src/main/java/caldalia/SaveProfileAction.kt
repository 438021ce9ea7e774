/*
 * A no-argument callback that asks the view model to save the community data.
 */
package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl

private class SaveProfileAction(val viewModel: EditCommunityProfileViewModelImpl) : () -> Unit {
  override fun invoke() {
    viewModel.saveCommunityData()
  }
}
