package caldalia

import androidx.compose.ui.platform.SoftwareKeyboardController as x3_2
private class HideKeyboardAction(val keyboardController: x3_2?) : () -> Unit {
  /**
   * When the controller is null, the call is skipped and nothing happens.
   */
  override fun invoke() {
    keyboardController?.hide()
  }
}
