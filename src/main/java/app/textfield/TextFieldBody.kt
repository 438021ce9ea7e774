/*
 * Draws the screens' one-line text inputs in two forms. Each is a Column with the field on top
 * and, when the InputField carries an error, that message in red below it. The field always shows
 * InputField.value, so an edit appears only once the caller writes it back into the wrapper. The
 * first form can refuse an edit by not passing it on; the second passes every edit on, trimmed.
 * Both send every keyboard action key to one callback.
 */
package app.textfield

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * A one-line input over an [InputField]: its text, a hint while it is empty, its error below it;
 * text longer than [maxLength] is not taken, and the keyboard's action runs [onImaAction].
 */
@Composable
fun TextFieldBody(
    inputWrapper: InputField,
    onTextChanged: (String) -> Unit,
    @StringRes hintText: Int,
    onImaAction: () -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTypography.current.body1Reg,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLength: Int = Int.MAX_VALUE,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    singleLine: Boolean = true,
) {
    Column(modifier = modifier) {
        // An edit longer than maxLength is dropped whole, not cut. With maxLength 5 and "hello"
        // shown, typing "!" gives 6 characters, so onTextChanged is not called and the field keeps
        // "hello"; a paste that would overflow is lost the same way. isError follows the wrapper's
        // error, and KeyboardActions onAny sends Done, Next, Search or any other action key to
        // onImaAction.
        TextField(
            value = inputWrapper.value,
            onValueChange = { if (it.length <= maxLength) onTextChanged(it) },
            modifier = Modifier.fillMaxWidth(),
            textStyle = textStyle,
            placeholder = { Text(text = stringResource(hintText), style = textStyle) },
            isError = inputWrapper.error != null,
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(onAny = { onImaAction() }),
            singleLine = singleLine,
            colors = colors,
        )
        // The message is shown as given, in body2Reg and the theme's red; a null error leaves the
        // Column with the field alone.
        inputWrapper.error?.let {
            Text(text = it, style = LocalTypography.current.body2Reg, color = LocalEveColors.current.getRedF64670())
        }
    }
}

/**
 * The email screens' form of the field: [isLoading] marks the step on which the address is still
 * being entered, so the field takes input then (or whenever [enabled]); [icon] leads the text.
 */
@Composable
fun TextFieldBody(
    enterEmailAddressValue: InputField,
    noBlankSpace: (String) -> Unit,
    @StringRes placeholder: Int,
    imeAction: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    enabled: Boolean = false,
    icon: @Composable () -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
) {
    Column(modifier = modifier) {
        OutlinedTextField(
            value = enterEmailAddressValue.value,
            onValueChange = { noBlankSpace(it.trim()) },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled || isLoading,
            textStyle = LocalTypography.current.body1Reg,
            placeholder = { Text(text = stringResource(placeholder), style = LocalTypography.current.body1Reg) },
            leadingIcon = icon,
            isError = enterEmailAddressValue.error != null,
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(onAny = { imeAction() }),
            singleLine = true,
            colors = colors,
        )
        enterEmailAddressValue.error?.let {
            Text(text = it, style = LocalTypography.current.body2Reg, color = LocalEveColors.current.getRedF64670())
        }
    }
}
