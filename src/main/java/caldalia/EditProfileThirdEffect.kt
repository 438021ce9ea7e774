package caldalia

import androidx.compose.material.ModalBottomSheetState

private class EditProfileThirdEffect(val state: ModalBottomSheetState) {
  /**
   * Same call as EditProfileInitEffect; it suspends until state.hide() returns.
   */
  suspend operator fun invoke() {
    state.hide()
  }
}
