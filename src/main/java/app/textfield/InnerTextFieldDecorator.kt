/*
 * Holds a text field's decoration settings and, when invoked with the inner field composable,
 * wraps it in Material's TextFieldDecorationBox with the given icons, colours, padding and
 * placeholder. TextFieldCore builds a new instance inside BasicTextField's decorationBox each time
 * that lambda runs, sharing its own text state as valueState.
 */
package app.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation

class InnerTextFieldDecorator(
    private val valueState: MutableState<String>,
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val visualTransformation: VisualTransformation,
    private val interactionSource: MutableInteractionSource,
    private val leading: (@Composable () -> Unit)?,
    private val trailing: (@Composable () -> Unit)?,
    private val colors: TextFieldColors,
    private val padding: PaddingValues,
    private val placeholder: Int,
    private val placeholderColor: Color
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // Reading valueState.value here subscribes this composable to the state, so the decoration
        // recomposes when the text changes; the box uses this value to decide whether the
        // placeholder is shown.
        val value = valueState.value
        // isError and label are fixed to false and null because TextFieldCore shows errors itself
        // below the field; placeholder is a string resource id resolved through stringResource.
        TextFieldDefaults.TextFieldDecorationBox(
            value = value,
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            isError = false,
            label = null,
            placeholder = { Text(stringResource(placeholder), color = placeholderColor) },
            leadingIcon = leading,
            trailingIcon = trailing,
            colors = colors,
            contentPadding = padding
        )
    }
}
