/*
 * Adapts a no-argument callback into a keyboard action handler; the scope it receives is ignored.
 */
package app.textfield

import androidx.compose.foundation.text.KeyboardActionScope
class KeyboardActionHandler(
    val onAction: () -> Unit
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        onAction()
    }
}
