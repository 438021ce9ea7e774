/*
 * Builds the tooltip pieces for the connection screen. ConnectionTitleTooltip passes a title Text
 * as content to ConnectionTooltip. ConnectionTooltip hands that content to Tooltip, together with
 * a body made of the message and a TooltipButton. A click on that button calls the caller's
 * onNext. Nothing here stores state: visibility comes from the show flag on each call.
 */
package connection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.graphics.Color
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import tooltip.Tooltip
import tooltip.TooltipOffset
import tooltip.TooltipOffsetSpec
import tooltip.TooltipPosition
import world.eve.coto.R

/**
 * Places the tooltip above the content, with the message stacked over a centred next button. Both
 * offset specs default to a fresh TooltipOffset().
 */
@Composable
internal fun ConnectionTooltip(
    show: Boolean,
    text: String,
    onNext: () -> Unit,
    modifier: Modifier = Modifier,
    nextButtonText: String = stringResource(R.string.tooltip_next_button),
    offset: TooltipOffsetSpec = TooltipOffset(),
    tipOffset: TooltipOffsetSpec = TooltipOffset(),
    content: @Composable BoxScope.() -> Unit
) {
    Tooltip(
        isTooltipVisible = show,
        tooltipPosition = TooltipPosition.Top,
        tooltip = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // The message is drawn in black, fixed and not taken from the theme.
                Text(
                    text = text,
                    color = Color.Black
                )
                TooltipButton(nextButtonText, onNext)
            }
        },
        offset = offset,
        tipOffset = tipOffset,
        modifier = modifier,
        content = content
    )
}

/**
 * The default icon is the tooltip arrow drawable, shown after the label and tinted white like it.
 */
@Composable
internal fun TooltipButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tipIcon: Painter = painterResource(R.drawable.ic_tooltip_arrow)
) {
    // Elevation is 0.dp both at rest and when pressed, so the button stays flat. The icon reuses
    // the label text as its content description.
    OutlinedButton(onClick, modifier,
        elevation = ButtonDefaults.elevation(0.dp, 0.dp),
        shape = LocalShapes.current.circularCorner,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Black,
            disabledBackgroundColor = LocalEveColors.current.getGrayD5D5D5(),
            disabledContentColor = LocalEveColors.current.getGrayACACAC()
        ),
        content = {
            Text(text, color = LocalEveColors.current.getWhite(), style = LocalTypography.current.buttonSemiBold)
            Icon(tipIcon, text, tint = LocalEveColors.current.getWhite())
        }
    )
}

@Composable
internal fun ConnectionTitleTooltip(
    title: String,
    connected: Boolean,
    show: Boolean,
    tipText: String,
    modifier: Modifier = Modifier,
    offset: TooltipOffsetSpec = TooltipOffset(),
    onNextClick: () -> Unit = {}
) {
    // The modifier goes to the title Text, not to the tooltip. The title uses the theme's
    // textPrimary only when connected and plain grey otherwise.
    ConnectionTooltip(show, tipText, onNextClick, offset = offset, content = {
        val color = if (connected) LocalEveColors.current.textPrimary else Color.Gray
        Text(title, color = color, style = LocalTypography.current.buttonSemiBold, modifier = modifier)
    })
}
