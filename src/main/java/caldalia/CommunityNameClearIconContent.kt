/*
 * Draws an icon button showing the shared close icon; tapping it clears the community name through
 * ClearCommunityNameAction.
 */
package caldalia

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl

private class CommunityNameClearIconContent(val viewModel: EditCommunityProfileViewModelImpl) {
  @Composable
  operator fun invoke() {
    IconButton(onClick = ClearCommunityNameAction(viewModel), content = CloseIconLambda)
  }
}
