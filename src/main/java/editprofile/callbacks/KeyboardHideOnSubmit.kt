package editprofile.callbacks

import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Dismisses the software keyboard.
 *
 * @property keyboardController The [SoftwareKeyboardController]. Null safe.
 */
class KeyboardHideOnSubmit(private val keyboardController: SoftwareKeyboardController?) : () -> Unit {
    /**
     * Does nothing when no keyboard controller was available at construction.
     */
    override fun invoke() { keyboardController?.hide() }
}
