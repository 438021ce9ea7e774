/*
 * Fades the clear button in and out according to a boolean state, and passes that same state
 * object down to the button along with the text and callbacks.
 */
package app.textfield

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ClearButtonRow(
    visibleState: MutableState<Boolean>,
    text: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit
) {
    // Reading the value during composition subscribes this composable to the state, so any change
    // recomposes it and toggles the fade.
    val hasText = visibleState.value
    AnimatedVisibility(
        visible = hasText,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        AnimatedClearButton(
            hasTextState = visibleState,
            text = text,
            onClick = onClear,
            onTextChange = onValueChange
        )
    }
}
