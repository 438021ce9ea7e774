package caldalia

import androidx.compose.material.ModalBottomSheetState as c3_2

private class EditProfileThirdEffect(val state: c3_2) {
  /**
   * Same call as EditProfileInitEffect; it suspends until state.hide() returns.
   */
  suspend operator fun invoke() {
    state.hide()
  }
}
