/*
 * Wraps the inner text field in Material's TextFieldDecorationBox with no label, icons or error
 * state. It adds a TextContent placeholder and the given content padding.
 */
package app.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.runtime.MutableState
class TextFieldInnerContent(
    val value: MutableState<String>,
    val enabled: Boolean,
    val singleLine: Boolean,
    val visualTransformation: VisualTransformation,
    val interactionSource: MutableInteractionSource,
    val contentPadding: PaddingValues,
    val changedFlags: Int,
    val placeholderId: Int,
    val placeholderFlags: Int,
    val color: Color
) {
    /**
     * TextFieldDecorationBox is experimental Material API, hence the opt-in. It receives the raw
     * value.value and applies visualTransformation itself. With no label, the placeholder shows
     * only while that transformed text is empty.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // The placeholder is TextContent, carrying color and placeholderFlags.
        val placeholder = TextContent(color, placeholderId, placeholderFlags)
        TextFieldDefaults.TextFieldDecorationBox(
            value.value, innerTextField, enabled, singleLine, visualTransformation, interactionSource, isError = false,
            label = null, placeholder = placeholder, leadingIcon = null, trailingIcon = null, contentPadding = contentPadding
        )
    }
}
