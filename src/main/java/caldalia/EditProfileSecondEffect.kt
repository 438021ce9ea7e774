/*
 * Suspends while the modal bottom sheet is shown, so call it from a coroutine.
 */
package caldalia

import androidx.compose.material.ModalBottomSheetState

private class EditProfileSecondEffect(val state: ModalBottomSheetState) {
  suspend operator fun invoke() {
    state.show()
  }
}
