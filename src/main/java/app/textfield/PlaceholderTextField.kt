package app.textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * A search field inside TextFieldContainer, with a placeholder, a search icon, a clear icon while
 * there is text, and a search key that hides the keyboard. value/text and placeholder are the names
 * some screens give text and placeholderText.
 */
@Composable
fun PlaceholderTextField(
    text: String = "",
    onValueChange: (String) -> Unit,
    placeholderText: String = "",
    modifier: Modifier = Modifier,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(
        backgroundColor = LocalEveColors.current.getGrayF5F5F5(),
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent
    ),
    onImeKeyAction: () -> Unit = {},
    value: String = text,
    placeholder: String = placeholderText,
) {
    // hasText is created only on the first composition. Later passes reuse the stored state.
    val hasText = remember { mutableStateOf(false) }
    // This is set from text on every pass, so a change made by the caller, not by typing,
    // still reaches the flag.
    hasText.value = value.length > 0

    val keyboardController = LocalSoftwareKeyboardController.current
    TextFieldContainer {
        TextField(
            value = value,
            // The caller is notified first and then hasText is updated, so clearing the
            // field turns the flag off.
            onValueChange = { newValue: String ->
                onValueChange(newValue)
                hasText.value = newValue.isNotEmpty()
            },
            modifier = modifier,
            textStyle = LocalTypography.current.body1Reg,
            placeholder = { Text(placeholder, color = LocalEveColors.current.getGray828282()) },
            leadingIcon = { Icon(painterResource(R.drawable.ic_search_icon), contentDescription = null) },
            trailingIcon = {
                // The clear icon empties the field and runs the caller's action.
                if (hasText.value) {
                    IconButton(onClick = {
                        onValueChange("")
                        hasText.value = false
                        onImeKeyAction()
                    }) {
                        Icon(painterResource(R.drawable.ic_cross), contentDescription = null)
                    }
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { keyboardController?.hide() }),
            singleLine = true,
            maxLines = 1,
            shape = LocalShapes.current.cardShape,
            colors = colors,
        )
    }
}
