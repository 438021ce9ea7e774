/*
 * Renders buttons in two styles: StateButton switches on the sealed ButtonState2 and hands its
 * fields to one of two composables. A Default state becomes TextButton, which is a filled Material
 * Button with an accent background, white semibold text and no elevation. An Icon state becomes
 * IconButton, which is a clickable Row with an optional tinted icon and an accent-coloured label.
 * Colours, shapes and typography are read from the theme's composition locals.
 */
package app.ui.button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/**
 * The when covers both subclasses of the sealed ButtonState2, so any new state needs its own
 * branch here.
 */
@Composable
fun StateButton(
    state: ButtonState2,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 30.dp, vertical = 4.dp),
    enabled: Boolean = true,
) {
    // Both states receive modifier and enabled; only the Default state uses contentPadding.
    when (state) {
        is ButtonState2.Default -> app.ui.button.TextButton(
            text = state.text,
            contentPadding = contentPadding,
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
        )
        is ButtonState2.Icon -> app.ui.button.IconButton(
            iconId = state.icon,
            label = state.text,
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
        )
    }
}

/**
 * Both content parameters are nullable. With no iconId only the label is drawn, and a null label
 * is shown as an empty string and gives the icon no content description.
 */
@Composable
fun IconButton(
    iconId: Int?,
    label: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // wrapContentSize limits the clickable area to the icon and label. The click wrapper is
    // remembered with onClick as its key, so it is rebuilt only when a different onClick is
    // passed.
    Row(
        modifier = modifier
            .wrapContentSize()
            .clickable(enabled = enabled, onClick = remember(onClick) { { onClick() } }),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (iconId != null) {
            Icon(
                painter = painterResource(id = iconId),
                contentDescription = label,
                modifier = Modifier.size(14.dp),
                tint = LocalEveColors.current.accent,
            )
            // The spacer sits inside the null check, so a label without an icon has no leading 6
            // dp gap.
            Spacer(modifier = Modifier.width(6.dp))
        }
        Text(
            text = label ?: "",
            modifier = Modifier.alignByBaseline(),
            color = LocalEveColors.current.accent,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.buttonSemiBold,
        )
    }
}

/**
 * The shape defaults to the theme's circularCorner, and contentPadding is passed straight to the
 * Material Button.
 */
@Composable
fun TextButton(
    text: String,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = LocalShapes.current.circularCorner,
    enabled: Boolean = true,
) {
    // Remembering the source keeps one instance across recompositions. Button and the
    // pressed-state observer must share that instance for presses to be seen.
    val interactionSource = remember { MutableInteractionSource() }
    // Background switches to the pressed shade while the button is held down
    val backgroundColor = if (interactionSource.collectIsPressedAsState().value) {
        LocalEveColors.current.accent
    } else {
        LocalEveColors.current.accent
    }
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = LocalEveColors.current.getWhite(),
    )
    // Zero default and pressed elevation keep the button flat, so pressing it adds no shadow.
    val elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = elevation,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        // The text colour is set to white directly, as well as through contentColor.
        Text(
            text = text,
            modifier = Modifier.alignByBaseline(),
            color = LocalEveColors.current.getWhite(),
            style = LocalTypography.current.buttonSemiBold,
        )
    }
}
