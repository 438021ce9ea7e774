package editprofile.callbacks

import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Dismisses the software keyboard.
 *
 * @property keyboardController The [SoftwareKeyboardController] instance. Called to hide the keyboard if not null.
 */
class KeyboardHideOnClick(private val keyboardController: SoftwareKeyboardController?) : () -> Unit {
    /**
     * A null controller makes this a no-op rather than an error.
     */
    override fun invoke() { keyboardController?.hide() }
}
