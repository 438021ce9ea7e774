package caldalia

import n1.c3_2

private class EditProfileInitEffect(val state: c3_2) {
  /**
   * Must run inside a coroutine; it suspends until state.i() returns.
   */
  suspend operator fun invoke() {
    state.i()
  }
}
