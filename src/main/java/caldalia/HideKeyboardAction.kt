/*
 * Hides the software keyboard when a controller exists; a null controller makes this a no-op.
 */
package caldalia

import androidx.compose.ui.platform.SoftwareKeyboardController
private class HideKeyboardAction(val keyboardController: SoftwareKeyboardController?) : () -> Unit {
  override fun invoke() {
    keyboardController?.hide()
  }
}
