package editprofile.callbacks

import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Dismisses the software keyboard.
 *
 * @property keyboardController The [SoftwareKeyboardController]. Null safe.
 */
class KeyboardHideOnDismiss(private val keyboardController: SoftwareKeyboardController?) : () -> Unit {
    /**
     * With no controller, the dismiss callback does nothing at all.
     */
    override fun invoke() { keyboardController?.hide() }
}
