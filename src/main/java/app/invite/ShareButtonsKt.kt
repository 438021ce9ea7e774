/*
 * Draws the invite screen's pill-shaped outlined buttons in two styles that share one private
 * body. ShareTextButton and ShareButton each remember their own MutableInteractionSource and read
 * whether it is held. From that and their flags they pick fill, content and border colors, then
 * pass everything to ShareTextButtonBody. The body turns the flag into the button's enabled state,
 * applies the shape and the disabled colors, and lays out an optional icon, a gap and the title.
 */
package app.invite

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/**
 * The pressed argument goes straight to enabled, so false disables the button and Material fills
 * it with the gray disabled background, while the title and icon keep textColor because they set
 * their own color and tint.
 */
@Composable
private fun ShareTextButtonBody(
    title: String,
    pressed: Boolean,
    borderColor: Color,
    interactionSource: MutableInteractionSource,
    bgColor: Color,
    textColor: Color,
    onClick: () -> Unit,
    leftIcon: Int?,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
) {
    // A hidden button draws nothing at all.
    if (!visible) return
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(48.dp),
        enabled = pressed,
        interactionSource = interactionSource,
        shape = LocalShapes.current.circularCorner,
        border = BorderStroke(1.dp, borderColor),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = bgColor,
            contentColor = textColor,
            disabledBackgroundColor = LocalEveColors.current.getGrayD5D5D5(),
            disabledContentColor = LocalEveColors.current.getWhite(),
        ),
        elevation = ButtonDefaults.elevation(0.dp, 0.dp),
    ) {
        // During the exit animation the content is still composed with leftIcon already null, so
        // painter is null and the Icon is skipped.
        AnimatedVisibility(visible = leftIcon != null) {
            val painter = leftIcon?.let { painterResource(it) }
            if (painter != null) {
                Icon(
                    painter = painter,
                    contentDescription = "PrimaryEnableIconButton",
                    modifier = Modifier.size(24.dp),
                    tint = textColor,
                )
            }
        }
        // The 8dp gap is drawn even when there is no icon.
        Spacer(Modifier.width(8.dp))
        Text(
            title,
            color = textColor,
            style = LocalTypography.current.buttonSemiBold,
        )
    }
}

@Composable
fun ShareTextButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    pressed: Boolean = true,
    pressedContentColor: Color? = null,
    leftIcon: Int? = null,
) {
    // Remembered so the same source and its press state survive recomposition; the body hands it
    // to the button so presses reach it.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState().value
    // Background, content and border colors.
    val (bgColor, textColor, borderColor) =
        if (pressedContentColor != null) {
            // A given pressedContentColor wins over every other case, held or not: passing red
            // yields (Transparent, red, red).
            Triple(
                Color.Transparent,
                pressedContentColor,
                pressedContentColor,
            )
        } else if (isPressed && pressed) {
            // Only while held and enabled do the button get the accent fill, white text and no
            // border.
            Triple(
                LocalEveColors.current.accent,
                LocalEveColors.current.getWhite(),
                Color.Transparent,
            )
        } else if (pressed) {
            Triple(Color.Transparent, LocalEveColors.current.getGrayEAEAEA(), LocalEveColors.current.getGrayEAEAEA())
        } else {
            // pressed is false here, so the body also disables the button.
            Triple(Color.Transparent, LocalEveColors.current.getGrayD5D5D5(), LocalEveColors.current.getGrayD5D5D5())
        }

    ShareTextButtonBody(
        title,
        pressed,
        borderColor,
        interactionSource,
        bgColor,
        textColor,
        onClick,
        leftIcon,
        modifier,
    )
}

/**
 * Unlike ShareTextButton, the border is always transparent and the content always uses
 * contentColorOnSelected. The color defaults are read from LocalEveColors at the call site.
 */
@Composable
fun ShareButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leftIcon: Int? = null,
    enabled: Boolean = true,
    visible: Boolean = true,
    colorOnselected: Color = LocalEveColors.current.accent,
    contentColorOnSelected: Color = LocalEveColors.current.getWhite(),
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Only enabled decides the fill. Holding the button does not change it.
    val color =
        if (isPressed && enabled || enabled) {
            // With enabled true this gives colorOnselected whether held or not. With enabled false
            // the disabled button uses the same gray as its background.
            colorOnselected
        } else {
            LocalEveColors.current.getGrayD5D5D5()
        }

    ShareTextButtonBody(
        text,
        enabled,
        Color.Transparent,
        interactionSource,
        color,
        contentColorOnSelected,
        onClick,
        leftIcon,
        modifier,
        visible,
    )
}
