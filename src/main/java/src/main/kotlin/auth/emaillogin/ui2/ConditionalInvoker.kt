package auth.emaillogin.ui2

import app.emaillogin.PressEvent

/**
 * Forwards to callback only for pressed events; all other events are dropped.
 */
class ConditionalInvoker(private val callback: () -> Unit) : (PressEvent) -> Unit {
    override fun invoke(event: PressEvent) {
        if (event.isPressed()) {
            callback()
        }
    }
}
