/*
 * Draws text buttons as a Compose row with an optional tinted icon followed by the text, both
 * colored from the current scheme according to variant and enabled state. The two public
 * composables only choose defaults for icon size and text style, then delegate to ButtonContent.
 * ButtonContent picks the color, adds an optional shaped background and handles clicks. Colors,
 * shapes and typography are read from composition locals at call time.
 */
package app.ui.button

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.modifier.backgroundWithShape
import ui.theme.EveColors
import ui.theme.LocalTypography
import ui.theme.LocalShapes

@Composable
internal fun ButtonContent(
    text: String,
    textStyle: TextStyle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.ENABLED_PRIMARY,
    iconId: Int? = null,
    border: Color? = null,
    enabled: Boolean = true
) {
    val colorScheme = EveColors.defaultScheme.current
    // Disabled overrides every variant: all of them map to disabledButton, so a disabled warning
    // button looks like any other disabled one. This one color tints both the icon and the text.
    val color = when (variant) {
        // Variants pair up on color: ENABLED_GREY draws exactly like ENABLED_SECONDARY, and
        // ENABLED_PRIMARY_WITH_BACKGROUND like ENABLED_PRIMARY. Any background comes only from
        // border, never from the variant.
        ButtonVariant.ENABLED_PRIMARY, ButtonVariant.ENABLED_PRIMARY_WITH_BACKGROUND -> if (enabled) colorScheme.primaryButton else colorScheme.disabledButton
        ButtonVariant.ENABLED_SECONDARY, ButtonVariant.ENABLED_GREY -> if (enabled) colorScheme.secondaryButton else colorScheme.disabledButton
        ButtonVariant.ENABLED_TERTIARY, ButtonVariant.ENABLED_LIGHT_GREY -> if (enabled) colorScheme.tertiaryButton else colorScheme.disabledButton
        ButtonVariant.WARNING -> if (enabled) colorScheme.warningButton else colorScheme.disabledButton
    }

    // The border color fills the small shape behind the whole row, with 8 dp horizontal and 2 dp
    // vertical padding inside it. With a null border the bare Modifier adds nothing.
    val shapeModifier = if (border != null) {
        Modifier
            .backgroundWithShape(border, LocalShapes.current.small)
            .padding(horizontal = 8.dp, vertical = 2.dp)
    } else {
        Modifier
    }
    // The caller's modifier comes first, so its padding sits outside the background. Clickable
    // comes after the shape padding, so its touch area is the content inside that 8 by 2 dp
    // margin.
    Row(
        modifier = modifier
            .then(shapeModifier)
            // Always clickable; a disabled button just ignores the click.
            .clickable { if (enabled) onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 4 dp spacer exists only with an icon, so text-only buttons start flush. The null
        // content description leaves the text as the only label.
        iconId?.let {
            Image(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = iconModifier,
                colorFilter = ColorFilter.tint(color)
            )
            Spacer(modifier = Modifier.width(4.dp))
        }

        // The text shares the icon's color. Center alignment matters only when the Text is given
        // more width than its content.
        Text(
            text = text,
            color = color,
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}

/**
 * Fixes the icon at 20 dp and defaults to subTitle1SemiBold, passing everything else through
 * unchanged.
 */
@Composable
fun TextButton(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTypography.current.subTitle1SemiBold,
    variant: ButtonVariant = ButtonVariant.ENABLED_PRIMARY,
    iconId: Int? = null,
    border: Color? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    ButtonContent(
        text = text,
        modifier = modifier,
        iconModifier = Modifier.size(20.dp),
        border = border,
        textStyle = textStyle,
        variant = variant,
        iconId = iconId,
        enabled = enabled,
        onClick = onClick,
    )
}

/**
 * The caller sizes the icon here, 16 dp by default. iconId is still optional, so without it this
 * draws text only.
 */
@Composable
fun TextButtonWithIcon(
    text: String,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier.size(16.dp),
    variant: ButtonVariant = ButtonVariant.ENABLED_PRIMARY,
    textStyle: TextStyle = LocalTypography.current.buttonRegular,
    iconId: Int? = null,
    border: Color? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    ButtonContent(
        text = text,
        modifier = modifier,
        iconModifier = iconModifier,
        border = border,
        textStyle = textStyle,
        variant = variant,
        iconId = iconId,
        enabled = enabled,
        onClick = onClick,
    )
}
