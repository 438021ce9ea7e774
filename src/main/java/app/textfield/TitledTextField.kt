/*
 * Composes a titled text field. The current text is held in saveable state, and TextFieldContainer
 * is laid out inside a centred ConstraintLayout. Every option passes straight through to the
 * container, which receives the same state object the field saves.
 */
package app.textfield

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import app.textfield.InputField as InputWrapper
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * maxLength defaults to 2000. singleLine defaults to true only when inputWrapper.error is
 * non-null. onImeKeyAction reaches the container under the name onImeAction.
 */
@Composable
fun TitledTextField(
    title: String,
    inputWrapper: InputWrapper,
    onValueChange: (String) -> Unit,
    stringResId: Int,
    onImeKeyAction: () -> Unit,
    modifier: Modifier = Modifier,
    resetOnInit: Boolean = true,
    maxLength: Int = 2000,
    textStyle: TextStyle = LocalTypography.current.minion,
    color: Color = LocalEveColors.current.textPrimary,
    singleLine: Boolean = inputWrapper.error != null,
    showAssist: Boolean = false,
    visualTransformation: TextFieldColors = TextFieldDefaults.textFieldColors(),
    onTextChange: (FocusState) -> Unit = {}
) {
    // Seeded from inputWrapper.value and keyed on inputWrapper. Passing a different inputWrapper
    // discards the held text and reseeds it; otherwise the text survives recomposition and
    // saved-state restore.
    val state = rememberSaveable(inputWrapper) {
        mutableStateOf(inputWrapper.value)
    }

    BoxWithConstraints(contentAlignment = Alignment.Center) {
        // TextFieldConstraintSet supplies the constraints, which match the container's children by
        // layout id.
        ConstraintLayout(ConstraintSet(TextFieldConstraintSet)) {
            // Receives the state object itself rather than its value, so the container's edits
            // land in the saved state.
            TextFieldContainer(
                title = title,
                inputWrapper = inputWrapper,
                stringResId = stringResId,
                state = state,
                maxLength = maxLength,
                onValueChange = onValueChange,
                color = color,
                textStyle = textStyle,
                modifier = modifier,
                singleLine = singleLine,
                showAssist = showAssist,
                visualTransformation = visualTransformation,
                onImeAction = onImeKeyAction,
                onTextChange = onTextChange,
                resetOnInit = resetOnInit
            )
        }
    }
}
