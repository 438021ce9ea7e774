package caldalia

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.CaldaLiaViewModelImpl

private class CommunityNameClearIconContent(val viewModel: CaldaLiaViewModelImpl) {
  @Composable
  operator fun invoke() {
    // A new ClearCommunityNameAction is created on each composition, and the icon is the shared
    // CloseIconLambda.
    IconButton(onClick = ClearCommunityNameAction(viewModel), content = CloseIconLambda)
  }
}
