/*
 * Draws themed outlined buttons. TextButton picks container, content and border colors from its
 * enabled and primary flags. It passes them, with a remembered interaction source and the theme's
 * semibold button text style, to OutlinedButton. OutlinedButton hands these to the Material
 * outlined button with the theme's circular-cornered shape, a 1 dp border and zero elevation.
 * Shapes, colors and type are read from composition locals while composing.
 */
package app.invite

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton as MaterialOutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import androidx.compose.material.OutlinedButton

@Composable
public fun OutlinedButton(
    text: String,
    interactionSource: MutableInteractionSource,
    containerColor: Color,
    contentColor: Color,
    borderColor: Color,
    textStyle: TextStyle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Elevation is zero both at rest and when pressed, so the button stays flat. When disabled,
    // the Material colors switch to a transparent background and a light gray content color.
    MaterialOutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        shape = LocalShapes.current.circularCorner,
        border = BorderStroke(1.dp, borderColor),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = containerColor,
            contentColor = contentColor,
            disabledBackgroundColor = Color.Transparent,
            disabledContentColor = LocalEveColors.current.getGrayEAEAEA(),
        ),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
        content = {
            Text(
                text = text,
                color = contentColor,
                style = textStyle,
            )
        },
    )
}

@Composable
public fun TextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    primary: Boolean = false,
) {
    // Remembered so the same interaction source, and its press state, survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // The border depends only on primary: transparent for primary buttons, light gray otherwise,
    // in every enabled state.
    val borderColor = if (primary) Color.Transparent else LocalEveColors.current.getGrayEAEAEA()
    // Example: enabled and primary gives accent fill with white text; enabled only gives
    // transparent fill with coral text; disabled gives gray D5D5D5 fill with gray EAEAEA text.
    val (containerColor, contentColor, resolvedBorderColor) = when {
        enabled && primary -> Triple(
            LocalEveColors.current.accent,
            LocalEveColors.current.getWhite(),
            borderColor,
        )
        enabled -> Triple(
            Color.Transparent,
            LocalEveColors.current.getCoralFF7A6A(),
            borderColor,
        )
        else -> Triple(
            LocalEveColors.current.getGrayD5D5D5(),
            LocalEveColors.current.getGrayEAEAEA(),
            borderColor,
        )
    }
    // Both the colors and the button itself follow [enabled].
    OutlinedButton(
        text = text,
        interactionSource = interactionSource,
        containerColor = containerColor,
        contentColor = contentColor,
        borderColor = resolvedBorderColor,
        textStyle = LocalTypography.current.buttonSemiBold,
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(48.dp),
        enabled = enabled,
    )
}
