package buttons

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/** What a card button shows: its text and style, whether it takes taps, and what a long press does. */
data class ButtonSpec(
    val text: String,
    val textStyle: TextStyle,
    val onLongClick: () -> Unit = {},
    val enabled: Boolean = true
)

/** A filled button in the theme's primary colour. */
@Composable
fun SolidButton(spec: ButtonSpec, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = spec.enabled,
        shape = LocalShapes.current.medium,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = LocalEveColors.current.accent,
            contentColor = LocalEveColors.current.background
        )
    ) {
        Text(text = spec.text, style = spec.textStyle)
    }
}

/** An outlined button; a long press on its label calls the spec's onLongClick. */
@Composable
fun OutlineButton(spec: ButtonSpec, onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = spec.enabled,
        shape = LocalShapes.current.medium,
        colors = ButtonDefaults.outlinedButtonColors(contentColor = LocalEveColors.current.accent)
    ) {
        Text(
            text = spec.text,
            style = spec.textStyle,
            modifier = Modifier.combinedClickable(
                enabled = spec.enabled,
                onLongClick = spec.onLongClick,
                onClick = onClick
            )
        )
    }
}

/** A text button that leads back, labelled with text. */
@Composable
fun BackTextButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    LabelTextButton(text, LocalEveColors.current.textPrimary, onClick, modifier)

/** A text button for a header's trailing action. */
@Composable
fun TextActionButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    LabelTextButton(text, LocalEveColors.current.accent, onClick, modifier)

@Composable
private fun LabelTextButton(text: String, color: Color, onClick: () -> Unit, modifier: Modifier) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(
            text = text,
            modifier = Modifier.wrapContentWidth(),
            color = color,
            style = LocalTypography.current.buttonRegular
        )
    }
}
