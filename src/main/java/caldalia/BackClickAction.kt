/*
 * Adapts a no-argument click callback into a call to the view model's onBackClicked.
 */
package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl

private class BackClickAction(val viewModel: EditCommunityProfileViewModelImpl) : () -> Unit {
  override fun invoke() {
    viewModel.onBackClicked()
  }
}
