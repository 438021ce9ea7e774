package auth.emaillogin.ui2

import androidx.compose.ui.focus.FocusState as PressEvent

/**
 * Forwards to callback only when the field gains focus; all other focus changes are dropped.
 */
class ConditionalInvoker(private val callback: () -> Unit) : (PressEvent) -> Unit {
    override fun invoke(event: PressEvent) {
        if (event.isFocused) {
            callback()
        }
    }
}
