package caldalia

import n1.c3_2

private class EditProfileThirdEffect(val state: c3_2) {
  /**
   * Same call as EditProfileInitEffect; it suspends until state.i() returns.
   */
  suspend operator fun invoke() {
    state.i()
  }
}
