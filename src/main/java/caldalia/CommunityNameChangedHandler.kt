/*
 * Forwards each edited community name string unchanged to the view model's onCommunityNameEntered.
 */
package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl

private class CommunityNameChangedHandler(val viewModel: EditCommunityProfileViewModelImpl) : (String)
    -> Unit {
  override fun invoke(name: String) {
    viewModel.onCommunityNameEntered(name)
  }
}
