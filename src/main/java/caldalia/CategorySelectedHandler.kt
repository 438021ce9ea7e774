/*
 * Records which image kind the user chose, then opens the modal bottom sheet.
 */
package caldalia

import androidx.compose.runtime.MutableState
import app.profile.ImageKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

private class CategorySelectedHandler(
    val pendingImageType: MutableState<ImageKind>,
    val coroutineScope: CoroutineScope,
    val screenState: ModalBottomSheetState
) : (ImageKind) -> Unit {
  override fun invoke(it: ImageKind) {
    // Stored before the sheet opens, so a later image pick can read which kind to update.
    pendingImageType.value = it
    // show() suspends and invoke does not, so it runs in a newly launched coroutine.
    coroutineScope.launch {
      screenState.show()
    }
  }
}
