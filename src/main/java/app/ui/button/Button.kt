/*
 * Builds a flat material button that takes its shape from the theme and draws its label in
 * semibold text. It also provides two stateful wrappers that change the background while the
 * button is pressed. Each wrapper remembers its own interaction source and reads its pressed
 * state. It then hands the base Button the chosen color, an optional border and a centered,
 * fixed-height modifier. The same source drives both press tracking and the underlying button, so
 * the color follows real presses. The two wrappers differ only in that StatefulButtonVariant
 * passes an explicit text color, while StatefulButton uses the base default.
 */
package app.ui.button

import ui.theme.LocalShapes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.EveColors
import ui.theme.LocalTypography
import ui.theme.ZalroRiaShapes

@Composable
fun Button(
    text: String,
    backgroundColor: Color,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color = EveColors.defaultScheme.current.getWhite(),
    border: BorderStroke? = null
) {
    // textColor goes into both contentColor and the Text color, so the label keeps this color even
    // though Text sets it explicitly.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = textColor,
    )

    val shape = LocalShapes.current.categoryButtonShape

    // Default and pressed elevations are both zero, so pressing changes only the background color,
    // never the shadow.
    Button(
        modifier = modifier,
        onClick = onClick,
        interactionSource = interactionSource,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
        shape = shape,
        border = border,
        colors = colors,
    ) {
        Text(
            text = text,
            color = textColor,
            style = LocalTypography.current.buttonSemiBold,
        )
    }
}

@Composable
fun StatefulButton(
    text: String,
    buttonState: ButtonState,
    backgroundColor: Color,
    pressedBackgroundColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    borderColor: Color = Color.Transparent,

    ) {
    // remember keeps the same source across recompositions; a fresh source each time would drop
    // the pressed state mid-press.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed: Boolean by interactionSource.collectIsPressedAsState()
    val color = if (isPressed) pressedBackgroundColor else backgroundColor
    // After centering the wrapped content, the height is fixed at 40dp whatever size the caller's
    // modifier asks for.
    val buttonModifier = modifier.withAlpha(1f).wrapContentSize(Alignment.Center).height(40.dp)
    // Only Outlined gets a 4dp border in borderColor; Disabled yields null and so draws no border.
    val border = when (buttonState) {
        is ButtonState.Outlined -> BorderStroke(4.dp, borderColor)
        else -> null
    }

    Button(
        text = text,
        backgroundColor = color,
        interactionSource = interactionSource,
        onClick = onClick,
        modifier = buttonModifier,
        border = border,
    )
}

@Composable
fun StatefulButtonVariant(
    text: String,
    buttonState: ButtonState,
    backgroundColor: Color,
    pressedBackgroundColor: Color,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    borderColor: Color = Color.Transparent
) {
    // Same press handling as StatefulButton; the only difference is the textColor forwarded below.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed: Boolean by interactionSource.collectIsPressedAsState()
    val color = if (isPressed) pressedBackgroundColor else backgroundColor
    val buttonModifier = modifier.withAlpha(1f).wrapContentSize(Alignment.Center).height(40.dp)
    val border = when (buttonState) {
        is ButtonState.Outlined -> BorderStroke(4.dp, borderColor)
        else -> null
    }

    Button(
        text = text,
        backgroundColor = color,
        interactionSource = interactionSource,
        onClick = onClick,
        modifier = buttonModifier,
        border = border,
        textColor = textColor
    )
}
