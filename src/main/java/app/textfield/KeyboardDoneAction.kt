/*
 * Adapts a no-argument callback into a keyboard action handler, ignoring the KeyboardActionScope
 * it receives.
 */
package app.textfield

import androidx.compose.foundation.text.KeyboardActionScope

internal class KeyboardDoneAction(
    private val onDone: () -> Unit
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        onDone()
    }
}
