/*
 * A controlled search field: it shows value, reports typing through onValueChange, and never
 * changes the text on its own.
 */
package textfield

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A one-line search field showing hint while empty, with a clear button while it holds text. */
@Composable
fun SearchTextField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    modifier: Modifier = Modifier,
    onClear: () -> Unit = {},
) {
    // The clear icon appears only while value is non-empty. Its tap calls onClear alone, which
    // does nothing by default, so the caller must empty value itself.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        placeholder = { Text(hint) },
        trailingIcon = if (value.isEmpty()) null else {
            { IconButton(onClick = onClear) { Icon(Icons.Filled.Clear, contentDescription = null) } }
        },
    )
}
