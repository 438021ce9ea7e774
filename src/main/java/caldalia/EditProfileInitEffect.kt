package caldalia

import androidx.compose.material.ModalBottomSheetState as c3_2

private class EditProfileInitEffect(val state: c3_2) {
  /**
   * Must run inside a coroutine; it suspends until state.hide() returns.
   */
  suspend operator fun invoke() {
    state.hide()
  }
}
