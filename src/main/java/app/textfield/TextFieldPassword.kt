/*
 * Draws a masked password input over an InputField, with the wrapper's error, if any, in red text
 * below it.
 */
package app.textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import ui.theme.LocalEveColors

/** A password field: its text hidden, its error (if any) under it, the keyboard's action sent to onImeClick. */
@Composable
fun TextFieldPassword(
    item: InputField,
    placeHolderResId: Int,
    onImeClick: () -> Unit,
    onValueChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column {
        // The caller's modifier goes to the field, not to the Column, and every edit reaches
        // onValueChanged unchanged, so the caller decides what is kept. The keyboard opens in its
        // password layout with Next as its action key.
        OutlinedTextField(
            value = item.value,
            onValueChange = onValueChanged,
            modifier = modifier.fillMaxWidth(),
            placeholder = { Text(stringResource(placeHolderResId)) },
            isError = item.error != null,
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions { onImeClick() },
        )
        // Unlike TextFieldBody, this error line has no text style of its own, only the red colour.
        item.error?.let { Text(it, color = LocalEveColors.current.getRedF64670()) }
    }
}
