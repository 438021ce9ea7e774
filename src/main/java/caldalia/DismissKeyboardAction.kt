/*
 * Hides the software keyboard, or does nothing when the controller is null.
 */
package caldalia

import androidx.compose.ui.platform.SoftwareKeyboardController
private class DismissKeyboardAction(val keyboardController: SoftwareKeyboardController?) : () -> Unit {
  override fun invoke() {
    keyboardController?.hide()
  }
}
