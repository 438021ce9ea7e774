package app.textfield

import androidx.compose.foundation.text.KeyboardActionScope as q0_2
class KeyboardActionHandler(
    val onAction: () -> Unit
) : (q0_2) -> Unit {
    /**
     * Every keyboard action runs the same callback, and the scope argument is not used.
     */
    override fun invoke(scope: q0_2) {
        onAction()
    }
}
