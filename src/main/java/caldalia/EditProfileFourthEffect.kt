package caldalia

import n1.c3_2

private class EditProfileFourthEffect(val state: c3_2) {
  /**
   * Identical to the init and third effects: it runs state.i().
   */
  suspend operator fun invoke() {
    state.i()
  }
}
