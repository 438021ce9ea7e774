/*
 * Builds the secondary button family in Compose. SecondaryButton and SecondaryOutlinedButton
 * switch on a ButtonSpec and pass its fields to one of two renderers. IconTextButtonContent draws
 * a flat bordered button with a label and an optional icon. Its clicks go through a two-second
 * throttle on the shared lastClickTime value, so a tap on any throttled button also blocks the
 * others. SecondaryPendingButtonContent draws a lighter icon-and-label row where the label carries
 * the click. A null text style falls back to the theme's buttonSemiBold.
 */
package app.ui.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import ui.theme.LocalShapes
import util.lastClickTime

@Composable
fun IconTextButtonContent(
    text: String,
    borderColor: Color,
    backgroundColor: Color,
    contentColor: Color,
    textStyle: TextStyle?,
    onClick: () -> Unit,
    iconRes: Int?,
    iconContentDescriptor: String,
    modifier: Modifier = Modifier,
    shape: Shape = LocalShapes.current.secondaryOutlinedButtonShape,
    isPaddingNeeded: Boolean = false,
    horizontalPadding: Int = 12,
    height: Int = 0,
    throttleClicks: Boolean = true,
) {
    // Throttled clicks share one global timestamp and are ignored within 2 seconds of the last one.
    val throttledOnClick = remember(throttleClicks, onClick) {
        {
            // Worked example: if lastClickTime is 10000 and the clock reads 11500, the gap is
            // 1500, so the tap is dropped. At 12000 the gap is 2000, so the tap runs and 12000
            // becomes the new mark. Unthrottled buttons neither read nor update the mark.
            if (throttleClicks) {
                if (System.currentTimeMillis() - lastClickTime >= 2000L) {
                    lastClickTime = System.currentTimeMillis()
                    onClick()
                }
            } else {
                onClick()
            }
        }
    }
    // A height of 0, which is the default, or any negative height sets no fixed size, so the
    // button wraps its content.
    val buttonModifier = if (height > 0) modifier.height(height.dp) else modifier
    // The button's contentPadding is zero, so this text padding is the only inset. With the
    // default of 12, the label sits 12.dp from each side edge.
    val textModifier = if (isPaddingNeeded) Modifier.padding(horizontal = horizontalPadding.dp) else Modifier
    // Both elevations are zero, so the button stays flat when pressed. Disabled colors come from
    // the theme, not from the caller.
    OutlinedButton(
        onClick = throttledOnClick,
        modifier = buttonModifier,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
        shape = shape,
        border = BorderStroke(1.dp, borderColor),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            disabledBackgroundColor = LocalEveColors.current.getGrayD5D5D5(),
            disabledContentColor = LocalEveColors.current.getWhite(),
        ),
        contentPadding = PaddingValues(0.dp),
    ) {
        Text(
            text = text,
            modifier = textModifier,
            color = contentColor,
            style = textStyle ?: LocalTypography.current.buttonSemiBold,
        )
        // The inner null check is needed because the content lambda keeps composing during the
        // exit animation, when iconRes is already null.
        AnimatedVisibility(visible = iconRes != null) {
            if (iconRes != null) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = iconContentDescriptor,
                    tint = contentColor,
                )
            }
        }
    }
}

/**
 * With useDefaultColors set, the Default variant ignores the spec's colors and uses a coral fill,
 * white content and a transparent border.
 */
@Composable
fun SecondaryButton(
    state: ButtonSpec,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    useDefaultColors: Boolean = true,
    throttleClicks: Boolean = true,
) {
    val buttonModifier = modifier
    when (state) {
        is ButtonSpec.Default -> {
            IconTextButtonContent(
                text = state.text,
                borderColor = if (useDefaultColors) Color.Transparent else state.borderStrokeColor(),
                backgroundColor = if (useDefaultColors) {
                    LocalEveColors.current.getCoralFF7A6A()
                } else {
                    state.backgroundColor()
                },
                onClick = onClick,
                iconRes = state.icon,
                contentColor = if (useDefaultColors) LocalEveColors.current.getWhite() else state.contentColor(),
                iconContentDescriptor = "SecondaryFilledButton",
                textStyle = state.textStyle,
                modifier = buttonModifier,
                isPaddingNeeded = state.isPaddingNeeded,
                horizontalPadding = state.horizontalPadding,
                height = state.height,
                throttleClicks = throttleClicks,
            )
        }

        is ButtonSpec.Pending -> {
            // Here the visible label is state.text, passed as contentDescription, while the text
            // argument becomes the icon's description. Taps on the label run onClick.
            SecondaryPendingButtonContent(
                iconRes = state.icon,
                text = "SecondaryPendingButton",
                contentDescription = state.text,
                color = LocalEveColors.current.getCoralFF7A6A(),
                textStyle = state.textStyle,
                content = onClick,
                modifier = buttonModifier,
            )
        }

        is ButtonSpec.Enabled -> {
            // The Enabled variant does not use the onClick argument: the label's click is a no-op.
            SecondaryPendingButtonContent(
                iconRes = state.icon,
                text = "SecondaryEnabledButton",
                contentDescription = state.text,
                color = LocalEveColors.current.getCoralFF7A6A(),
                textStyle = state.textStyle,
                content = NoOpOnClick,
                modifier = buttonModifier,
            )
        }
    }
}

/**
 * The row's clickable runs onClick, which defaults to a no-op, and the label's own clickable runs
 * content. The callers here leave onClick at its default.
 */
@Composable
fun SecondaryPendingButtonContent(
    iconRes: Int?,
    text: String,
    contentDescription: String,
    color: Color,
    textStyle: TextStyle?,
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalEveColors.current.getCoralFF7A6A(),
    onClick: () -> Unit = NoOpDefaultAction,
    content: () -> Unit,
) {
    // The remembered wrapper is rebuilt only when onClick changes.
    val rowClick = remember(onClick) { { onClick() } }
    Row(
        modifier = modifier.wrapContentSize().clickable(onClick = rowClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spacer is inside the check, so a row without an icon has no leading gap.
        if (iconRes != null) {
            // The icon is tinted with backgroundColor, not color. The callers keep the two the
            // same, except where a default is left in place.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = text,
                modifier = Modifier.size(20.dp),
                tint = backgroundColor,
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
        // weight with fill = false lets the label shrink when space is tight without stretching it
        // to fill the row.
        Text(
            text = contentDescription,
            modifier = Modifier.weight(1f, fill = false).clickable(onClick = content),
            color = color,
            textAlign = TextAlign.End,
            style = textStyle ?: LocalTypography.current.buttonSemiBold,
        )
    }
}

/**
 * Unlike SecondaryButton, the Default variant always takes its colors from the spec. The Pending
 * and Enabled variants use state.textColor() for both the icon and the label.
 */
@Composable
fun SecondaryOutlinedButton(
    state: ButtonSpec,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    throttleClicks: Boolean = true,
) {
    when (state) {
        is ButtonSpec.Default -> IconTextButtonContent(
            text = state.text,
            borderColor = state.borderStrokeColor(),
            backgroundColor = state.backgroundColor(),
            onClick = onClick,
            iconRes = state.icon,
            iconContentDescriptor = "SecondaryOutlinedButton",
            contentColor = state.contentColor(),
            modifier = modifier,
            textStyle = state.textStyle,
            isPaddingNeeded = state.isPaddingNeeded,
            horizontalPadding = state.horizontalPadding,
            height = state.height,
            throttleClicks = throttleClicks,
        )

        is ButtonSpec.Pending -> SecondaryPendingButtonContent(
            iconRes = state.icon,
            text = "SecondaryPendingButton",
            contentDescription = state.text,
            color = state.textColor(),
            textStyle = state.textStyle,
            content = onClick,
            modifier = modifier,
            backgroundColor = state.textColor(),
        )

        is ButtonSpec.Enabled -> if (state.isVisible) {
            // The Enabled variant renders nothing when isVisible is false. When it does render,
            // the label click is a no-op and onClick goes unused.
            SecondaryPendingButtonContent(
                iconRes = state.icon,
                text = "SecondaryEnabledButton",
                contentDescription = state.text,
                color = state.textColor(),
                textStyle = state.textStyle,
                content = NoOpEnabledClick,
                modifier = modifier,
                backgroundColor = state.textColor(),
            )
        }
    }
}
