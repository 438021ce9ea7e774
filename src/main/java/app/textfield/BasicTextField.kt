/*
 * Wraps the Material TextField in the app's typography, white background and hidden indicator
 * lines. The caller owns the text: the field only shows InputField.value and reports each edit
 * through onValueChange. The keyboard type and IME action come straight from the caller.
 */
package app.textfield

import androidx.annotation.StringRes
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/**
 * A multi-line text field over an InputField value, with a placeholder from a string resource; the
 * keyboard action runs onImeKeyAction, each focus change goes to onPressEvent, and losing the
 * focus runs onDismiss.
 */
@Composable
fun basicTextField(
    @StringRes placeholder: Int,
    value: InputField,
    onValueChange: (String) -> Unit,
    onImeKeyAction: () -> Unit,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    modifier: Modifier = Modifier,
    onPressEvent: (FocusState) -> Unit = {},
    onDismiss: () -> Unit = {},
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // The error styling follows InputField.error. A non-null error marks the field, and clearing
    // it in the caller's state removes the styling. The placeholder shows only while the value is
    // empty.
    TextField(
        value = value.value,
        onValueChange = onValueChange,
        modifier = modifier.onFocusChanged { focusState ->
            onPressEvent(focusState)
            // onPressEvent runs for every focus change, and onDismiss only for changes that leave
            // the field unfocused. A move from focused to unfocused therefore calls both, in that
            // order.
            if (!focusState.isFocused) onDismiss()
        },
        textStyle = LocalTypography.current.body1Reg,
        placeholder = { Text(stringResource(placeholder), color = LocalEveColors.current.getGray828282()) },
        trailingIcon = trailingIcon,
        isError = value.error != null,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions { onImeKeyAction() },
        shape = LocalShapes.current.cardShape,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = LocalEveColors.current.getWhite(),
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        ),
    )
}
