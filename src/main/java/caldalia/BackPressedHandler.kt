/*
 * Turns a one-Boolean callback into a call to onBackClicked on the view model, ignoring the
 * Boolean argument.
 */
package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl

private class BackPressedHandler(val viewModel: EditCommunityProfileViewModelImpl) : (Boolean)
    -> Unit {
  override fun invoke(it: Boolean) {
    viewModel.onBackClicked()
  }
}
