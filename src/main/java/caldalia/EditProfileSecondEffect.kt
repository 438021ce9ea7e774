package caldalia

import androidx.compose.material.ModalBottomSheetState as c3_2

private class EditProfileSecondEffect(val state: c3_2) {
  /**
   * Unlike the init, third and fourth effects, this calls k() rather than i().
   */
  suspend operator fun invoke() {
    state.show()
  }
}
