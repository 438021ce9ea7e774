/*
 * Adapts a no-argument onDone callback to the keyboard-action signature, ignoring the
 * KeyboardActionScope it receives.
 */
package app.textfield

class KeyboardActionHandler2(val onDone: () -> Unit) : (androidx.compose.foundation.text.KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: androidx.compose.foundation.text.KeyboardActionScope) {
        onDone.invoke()
    }
}
