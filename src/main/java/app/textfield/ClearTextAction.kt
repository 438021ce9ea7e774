/*
 * Click action: if the captured text is non-empty, it clears it through onTextChange and sets
 * hasTextState false; onClick always runs afterward.
 */
package app.textfield

import androidx.compose.runtime.MutableState

class ClearTextAction(
    private val hasTextState: MutableState<Boolean>,
    private val text: String,
    private val onClick: () -> Unit,
    private val onTextChange: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (text.length > 0) {
            onTextChange("")
            hasTextState.value = false
        }
        onClick()
    }
}
