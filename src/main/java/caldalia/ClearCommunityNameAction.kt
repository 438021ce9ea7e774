/*
 * A no-argument callback that asks the view model to clear the community name.
 */
package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl

internal class ClearCommunityNameAction(val viewModel: EditCommunityProfileViewModelImpl) : () ->
    Unit {
  override fun invoke() {
    viewModel.onCommunityNameCleared()
  }
}
