/*
 * Renders an outlined text field that keeps its own copy of the text, seeded from an InputField
 * wrapper, and shows the wrapper's error message below it. Each edit is optionally reduced to
 * digits, checked against maxLength, then stored locally and passed to onValueChange. An edit that
 * fails the check is dropped, so the field keeps its previous text. The 16dp bottom gap is removed
 * when isError is true, and the error message then gets its own 8dp spacer.
 */
package app.textfield

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.textfield.InputField
import texts.ErrorText
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

@Composable
fun InputTextField(
    inputWrapper: InputField,
    onValueChange: (String) -> Unit,
    placeholderId: Int,
    onImeKeyAction: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    textStyle: TextStyle = LocalTypography.current.body1Reg,
    isError: Boolean = !inputWrapper.errorText.isNullOrEmpty(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = true,
    maxLength: Int = -1,
    shape: Shape = LocalShapes.current.medium,
    color: Color = if (isError) LocalEveColors.current.getRedF64670() else LocalEveColors.current.getGray828282(),
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    clearText: Boolean = false,
    digitsOnly: Boolean = false,
    placeholderColor: Color = LocalEveColors.current.getGray828282(),
) {
    val errorText = inputWrapper.errorText
    // Keyed on inputWrapper, so passing a different wrapper instance restarts the text from its
    // value. Otherwise the local text survives recomposition and saved-state restore, and later
    // changes to inputWrapper.text are not shown unless clearText is set.
    val textState = rememberSaveable(inputWrapper) { mutableStateOf(inputWrapper.text) }

    // Leave room below the field unless an error is shown
    Column(modifier = Modifier.padding(bottom = (if (!isError) 16 else 0).dp)) {
        if (clearText) {
            // With clearText true, this runs on every recomposition and overwrites the local text
            // with the wrapper's text, so the field mirrors the wrapper.
            textState.value = inputWrapper.text
        }
        TextFieldContainer {
            val value = textState.value
            // Remembered per callback so the lambda stays stable; onAny makes every IME action
            // (Done, Next, Search and so on) call the same handler.
            val onImeAction: KeyboardActionScope.() -> Unit = remember(onImeKeyAction) { { onImeKeyAction() } }
            val keyboardActions = KeyboardActions(onAny = onImeAction)
            // The whole edit is accepted or rejected, never truncated. With digitsOnly and
            // maxLength 4, typing "12a4" becomes "124" and is kept, while pasting "12345" leaves
            // the old text and skips onValueChange.
            val onTextChange: (String) -> Unit = remember(maxLength, textState, digitsOnly, onValueChange) {
                { newValue ->
                    val filtered = if (digitsOnly) newValue.filter { it.isDigit() } else newValue
                    // A negative maxLength means no limit
                    if (maxLength < 0 || filtered.length <= maxLength) {
                        // Local state is written before the callback, so the field shows the new
                        // text even if the caller ignores it.
                        textState.value = filtered
                        onValueChange(filtered)
                    }
                }
            }
            OutlinedTextField(
                value = value,
                onValueChange = onTextChange,
                modifier = modifier,
                enabled = enabled,
                textStyle = textStyle,
                placeholder = {
                    Text(text = stringResource(placeholderId), color = placeholderColor, style = textStyle)
                },
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                isError = isError,
                visualTransformation = visualTransformation,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                shape = shape,
                colors = colors,
            )
        }
        // Driven by errorText itself rather than the isError parameter, so a caller overriding
        // isError can get the message without the error styling.
        if (!errorText.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            ErrorText(errorText, color)
        }
    }
}
