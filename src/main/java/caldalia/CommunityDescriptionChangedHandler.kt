/*
 * Forwards each new string to onCommunityDescriptionEntered; the parameter is called name but
 * carries the description text.
 */
package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl

private class CommunityDescriptionChangedHandler(val viewModel: EditCommunityProfileViewModelImpl) :
    (String) -> Unit {
  override fun invoke(name: String) {
    viewModel.onCommunityDescriptionEntered(name)
  }
}
