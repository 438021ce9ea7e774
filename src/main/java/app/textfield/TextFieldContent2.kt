/*
 * Composes the editable field. BasicTextField shows value.value and sends edits through a
 * StringCallbackAdapter to onValueChange. Remembered handlers receive focus changes and the Done
 * action, and TextFieldInnerContent draws the surroundings. enabled, singleLine,
 * visualTransformation and interactionSource go to both the field and the decoration box, so the
 * two agree on state and on what text counts as empty.
 */
package app.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.runtime.MutableState
import ui.theme.LocalEveColors

class TextFieldContent2(
    val value: MutableState<String>,
    val focusedState: MutableState<Boolean>,
    val onFocusChanged: (FocusState) -> Unit,
    val flags: Int,
    val onDone: () -> Unit,
    val otherFlags: Int,
    val onValueChange: (String) -> Unit,
    val enabled: Boolean,
    val textStyle: TextStyle,
    val singleLine: Boolean,
    val visualTransformation: VisualTransformation,
    val interactionSource: MutableInteractionSource,
    val contentPadding: PaddingValues,
    val placeholderId: Int,
    val placeholderColor: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state here subscribes this composable, so a new value.value triggers
        // recomposition and hands the field the fresh text.
        val text = value.value

        // Remembered handlers are recreated only when their inputs change.
        val focusHandler = remember(focusedState, onFocusChanged) { FocusChangeHandler(focusedState, onFocusChanged) }
        // Because the handler is remembered, the modifier gets the same instance across
        // recompositions while focusedState and onFocusChanged stay equal.
        val modifier = Modifier.onFocusChanged(focusHandler)

        val keyboardHandler = remember(onDone) { KeyboardActionHandler(onDone) }
        // Only the Done IME action is wired here; the other actions keep their defaults.
        val keyboardActions = KeyboardActions(onDone = keyboardHandler)

        // The cursor color comes from the theme's accent, read during composition, so a theme
        // change recolors it.
        val cursorBrush = SolidColor(LocalEveColors.current.accent)

        // The adapter is recreated only when onValueChange changes.
        val callback = remember(onValueChange) { StringCallbackAdapter(onValueChange) }

        // Unlike the handlers, this object is rebuilt on every composition with the current state
        // and settings.
        val decorationBox = TextFieldInnerContent(
            value, enabled, singleLine, visualTransformation, interactionSource, contentPadding,
            flags, placeholderId, otherFlags, placeholderColor
        )
        // The fifth argument is readOnly = false. BasicTextField does not write value itself, so
        // typed text appears only after onValueChange stores it, as a handler like
        // DigitsOnlyFilter does with its valueState.
        BasicTextField(
            text, callback, modifier, enabled, false, textStyle, keyboardActions = keyboardActions,
            singleLine = singleLine, visualTransformation = visualTransformation,
            interactionSource = interactionSource, cursorBrush = cursorBrush,
            decorationBox = { decorationBox(it) }
        )
    }
}
