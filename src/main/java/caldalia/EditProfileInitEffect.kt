package caldalia

import androidx.compose.material.ModalBottomSheetState

private class EditProfileInitEffect(val state: ModalBottomSheetState) {
  /**
   * Must run inside a coroutine; it suspends until state.hide() returns.
   */
  suspend operator fun invoke() {
    state.hide()
  }
}
