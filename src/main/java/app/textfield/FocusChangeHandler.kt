package app.textfield

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Keeps whether the field has the focus in focusedState, then hands the focus state to onFocusChanged. */
class FocusChangeHandler(
    val focusedState: MutableState<Boolean>,
    val onFocusChanged: (FocusState) -> Unit,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        focusedState.value = focusState.isFocused
        onFocusChanged(focusState)
    }
}
