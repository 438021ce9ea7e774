package caldalia

import androidx.compose.ui.platform.SoftwareKeyboardController as x3_2
private class DismissKeyboardAction(val keyboardController: x3_2?) : () -> Unit {
  /**
   * Same body as HideKeyboardAction; a null controller makes this a no-op.
   */
  override fun invoke() {
    keyboardController?.hide()
  }
}
