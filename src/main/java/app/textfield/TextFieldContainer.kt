package app.textfield

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.theme.LocalEveColors

/** InputField (the text-selection colours of the fields inside it) under the name the fields call it by. */
@Composable
fun TextFieldContainer(color: Color = LocalEveColors.current.accent, content: @Composable () -> Unit) =
    InputField(color, content)
