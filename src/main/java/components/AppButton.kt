package components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/** What an AppButton shows. */
sealed interface ButtonLabel {
    data class Text(val text: String) : ButtonLabel
}

/** A small button filled with the accent colour, as wide as its label (the likes' "Connect all"). */
@Composable
fun AppButton(
    label: ButtonLabel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
) {
    val colors = LocalEveColors.current
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = LocalShapes.current.circularCorner,
        colors = ButtonDefaults.buttonColors(backgroundColor = colors.accent, contentColor = colors.getWhite()),
        contentPadding = contentPadding,
    ) {
        when (label) {
            is ButtonLabel.Text -> Text(label.text, style = LocalTypography.current.buttonSemiBold)
        }
    }
}
