package editprofile.callbacks

import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Dismisses the software keyboard.
 *
 * @property keyboardController The [SoftwareKeyboardController]. Null safe.
 */
class KeyboardHideOnDone(private val keyboardController: SoftwareKeyboardController?) : () -> Unit {
    /**
     * A null controller skips the hide; no other dismissal is attempted.
     */
    override fun invoke() { keyboardController?.hide() }
}
