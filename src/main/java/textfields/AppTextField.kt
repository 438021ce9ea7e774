/*
 * Wraps a Material TextField around an InputField, which supplies the shown value and an optional
 * error. The field is controlled: it shows input.value and only hands edits to onValueChange, so
 * typing appears only after the caller passes back an updated InputField. isError defaults to
 * whether an error is present, but a caller can set it separately.
 */
package textfields

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.textfield.InputField
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * A one-line text field over an InputField: its value, its error shown under the field; input
 * longer than maxLength is not taken; the keyboard's action runs onImeAction.
 */
@Composable
fun AppTextField(
    input: InputField,
    onValueChange: (String) -> Unit,
    placeholder: Int,
    modifier: Modifier = Modifier,
    isError: Boolean = input.error != null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    trailingIcon: (@Composable () -> Unit)? = null,
    onImeAction: () -> Unit = {},
    maxLength: Int = Int.MAX_VALUE,
    singleLine: Boolean = true,
) {
    Column {
        // A change longer than maxLength is dropped whole, not cut. With maxLength 5, pasting
        // "abcdef" leaves the old value shown. The default Int.MAX_VALUE lets every change
        // through.
        TextField(
            value = input.value,
            onValueChange = { if (it.length <= maxLength) onValueChange(it) },
            modifier = modifier,
            placeholder = { Text(stringResource(placeholder)) },
            trailingIcon = trailingIcon,
            isError = isError,
            singleLine = singleLine,
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions { onImeAction() },
            colors = colors,
        )
        // The error line is added only while input.error is non-null, in red body text under the
        // field.
        input.error?.let { Text(it, color = LocalEveColors.current.getRedF64670(), style = LocalTypography.current.body1Reg) }
    }
}
