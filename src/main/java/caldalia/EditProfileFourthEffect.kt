package caldalia

import androidx.compose.material.ModalBottomSheetState as c3_2

private class EditProfileFourthEffect(val state: c3_2) {
  /**
   * Identical to the init and third effects: it runs state.hide().
   */
  suspend operator fun invoke() {
    state.hide()
  }
}
