package caldalia

import androidx.compose.material.ModalBottomSheetState

private class EditProfileFourthEffect(val state: ModalBottomSheetState) {
  /**
   * Identical to the init and third effects: it runs state.hide().
   */
  suspend operator fun invoke() {
    state.hide()
  }
}
