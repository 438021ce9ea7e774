/*
 * Renders a text input built on BasicTextField with Material decoration, an optional length limit
 * and an optional error message underneath. The field keeps its own saveable text state, updates
 * it on each accepted edit and forwards the text to onValueChange, while InnerTextFieldDecorator
 * reads the same state for the placeholder. With syncValue true, the wrapper's value replaces the
 * local text on every recomposition.
 */
package app.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import texts.ErrorText
import app.textfield.InputField as InputWrapper
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * isError and errorColor defaults are derived from earlier parameters, so isError follows
 * errorMessage unless passed explicitly; maxLength -1 means no limit.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TextFieldCore(
    inputWrapper: InputWrapper,
    onValueChange: (String) -> Unit,
    placeholder: Int,
    onImeKeyAction: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = LocalTypography.current.body1Reg,
    isError: Boolean = !inputWrapper.errorMessage.isNullOrEmpty(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = true,
    maxLength: Int = -1,
    errorColor: Color = if (isError) LocalEveColors.current.getRedF64670() else LocalEveColors.current.getGray585858(),
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    syncValue: Boolean = false,
    placeholderColor: Color = LocalEveColors.current.getGray828282(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = PaddingValues(0.dp, 16.dp, 0.dp, 16.dp),
    maxLines: Int = Int.MAX_VALUE,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    val errorMessage = inputWrapper.errorMessage
    // Keyed on inputWrapper, so a wrapper that is not equal to the previous one resets the text to
    // its value; rememberSaveable keeps the text across configuration changes.
    val textState = rememberSaveable(inputWrapper) { mutableStateOf(inputWrapper.value) }
    // Without an error the column keeps 16 dp below the field; with one the padding is 0 and the 8
    // dp spacer plus message follow instead.
    Column(modifier = Modifier.padding(bottom = if (!isError) 16.dp else 0.dp)) {
        // Overwrite the locally edited text with the wrapper's value
        if (syncValue) {
            // This runs during composition, so while syncValue is true any local edit not mirrored
            // into inputWrapper.value is lost on the next recomposition.
            textState.value = inputWrapper.value
        }
        TextFieldContainer {
            BasicTextField(
                value = textState.value,
                onValueChange = { newValue ->
                    if (maxLength < 0 || newValue.length <= maxLength) {
                        // Only reached when the edit fits: over-long edits are dropped, not
                        // truncated, so with maxLength 5 pasting "abcdef" keeps the old text and
                        // skips onValueChange.
                        textState.value = newValue
                        onValueChange(newValue)
                    }
                },
                modifier = with(TextFieldDefaults) {
                    // indicatorLine draws the bottom line using colors and the focus state from
                    // interactionSource; its error flag is passed as false, so the line never
                    // takes the error colour.
                    modifier.padding(start = 0.dp).indicatorLine(enabled, false, interactionSource, colors)
                },
                enabled = enabled,
                readOnly = false,
                textStyle = textStyle,
                keyboardOptions = keyboardOptions,
                keyboardActions = KeyboardActions(onAny = { onImeKeyAction() }),
                singleLine = singleLine,
                maxLines = maxLines,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(LocalEveColors.current.accent),
                decorationBox = { innerTextField ->
                    InnerTextFieldDecorator(
                        textState,
                        enabled,
                        singleLine,
                        visualTransformation,
                        interactionSource,
                        leadingIcon,
                        trailingIcon,
                        colors,
                        contentPadding,
                        placeholder,
                        placeholderColor
                    )(innerTextField)
                }
            )
        }
        // This tests errorMessage itself rather than isError, so passing isError true without a
        // message removes the bottom padding but shows no text.
        if (!errorMessage.isNullOrEmpty()) {
            Spacer(Modifier.height(8.dp))
            ErrorText(errorMessage, errorColor, Modifier)
        }
    }
}
