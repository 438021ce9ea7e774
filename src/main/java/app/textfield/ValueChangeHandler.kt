/*
 * Change callback that forwards each new value to onValueChange, then sets hasTextState to whether
 * it is non-empty.
 */
package app.textfield

import androidx.compose.runtime.MutableState

class ValueChangeHandler(
    private val hasTextState: MutableState<Boolean>,
    private val onValueChange: (String) -> Unit
) : Function1<String, Unit> {
    override fun invoke(newValue: String) {
        onValueChange(newValue)
        hasTextState.value = !newValue.isNullOrEmpty()
    }
}
