/*
 * Handles an image pick: it sends the Uri as a string to the profile or cover image setter, chosen
 * by the kind stored earlier, then closes the bottom sheet.
 */
package caldalia

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl
import app.profile.ImageKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

private class ImagePickedHandler(
    val imageType: MutableState<ImageKind>,
    val viewModel: EditCommunityProfileViewModelImpl,
    val coroutineScope: CoroutineScope,
    val screenState: ModalBottomSheetState
) : (Uri?) -> Unit {
  override fun invoke(uri: Uri?) {
    // With a null Uri nothing happens, and the sheet stays open.
    if (uri != null) {
      if (imageType.value == ImageKind.FOR_PROFILE_IMAGE) {
        viewModel.onProfileImageSelected(uri.toString())
      } else if (imageType.value == ImageKind.FOR_COVER_IMAGE) {
        viewModel.onCoverImageSelected(uri.toString())
      }
      // Hides the sheet for any non-null Uri, even when the kind matches neither branch.
      coroutineScope.launch { screenState.hide() }
    }
  }
}
