package app.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import texts.ErrorText
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/** InputField (the text-selection colours of the fields inside it) under the name the fields call it by. */
@Composable
fun TextFieldContainer(color: Color = LocalEveColors.current.accent, content: @Composable () -> Unit) =
    InputField(color, content)

/**
 * The titled field's parts, each under the id TextFieldConstraintSet places: the title and the length
 * counter (in color and textStyle), the field (TextFieldContent2, its text kept within maxLength by MaxLengthTextHandler, its
 * indicator line in the given colours) and, with showAssist, the wrapper's error under it.
 * resetOnInit puts the wrapper's value back into state when the field is first shown.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TextFieldContainer(
    title: String,
    inputWrapper: InputField,
    stringResId: Int,
    state: MutableState<String>,
    maxLength: Int,
    onValueChange: (String) -> Unit,
    color: Color,
    textStyle: TextStyle,
    modifier: Modifier,
    singleLine: Boolean,
    showAssist: Boolean,
    visualTransformation: TextFieldColors,
    onImeAction: () -> Unit,
    onTextChange: (FocusState) -> Unit,
    resetOnInit: Boolean,
) {
    LaunchedEffect(inputWrapper) {
        if (resetOnInit) state.value = inputWrapper.value
    }
    val focusedState = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val onTextChanged = remember(maxLength, state, onValueChange) { MaxLengthTextHandler(maxLength, state, onValueChange) }
    Text(title, Modifier.layoutId("title"), color = color, style = textStyle)
    Text("${state.value.length}/$maxLength", Modifier.layoutId("counter"), color = color, style = textStyle)
    Box(with(TextFieldDefaults) { modifier.layoutId("textField").indicatorLine(true, inputWrapper.error != null, interactionSource, visualTransformation) }) {
        TextFieldContainer {
            TextFieldContent2(
                state, focusedState, onTextChange, 0, onImeAction, 0, onTextChanged, true, LocalTypography.current.body1Reg, singleLine,
                VisualTransformation.None, interactionSource, PaddingValues(0.dp, 8.dp), stringResId,
                LocalEveColors.current.getGray828282()
            )()
        }
    }
    val error = inputWrapper.error
    if (showAssist && error != null) {
        ErrorText(error, LocalEveColors.current.getRedF64670(), Modifier.layoutId("assist"))
    }
}
