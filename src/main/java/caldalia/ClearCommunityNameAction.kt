package caldalia

import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.CaldaLiaViewModelImpl

/**
 * Internal rather than private because CommunityNameClearIconContent, in another file, builds it.
 */
internal class ClearCommunityNameAction(val viewModel: CaldaLiaViewModelImpl) : () ->
    Unit {
  override fun invoke() {
    viewModel.onCommunityNameCleared()
  }
}
