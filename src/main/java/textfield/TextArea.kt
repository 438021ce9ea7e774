package textfield

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.textfield.InputField
import app.ui.compose.TitledText
import textfields.AppTextField

/**
 * A titled multi-line field. It keeps the typed text itself, starting from input's value, and
 * reports each change; input's error shows under it.
 */
@Composable
fun TextArea(
    title: String,
    input: InputField,
    onValueChange: (String) -> Unit,
    placeholder: Int,
    onImeAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val text = remember { mutableStateOf(input.value) }
    Column {
        TitledText(title)
        Spacer(Modifier.height(8.dp))
        AppTextField(
            input = InputField(text.value, input.error),
            onValueChange = { text.value = it; onValueChange(it) },
            placeholder = placeholder,
            modifier = modifier,
            onImeAction = onImeAction,
            singleLine = false,
        )
    }
}
