/*
 * Renders a padded vertical list of option cards for a modal bottom sheet. Each card's click goes
 * through an OptionClickAction that wraps one remembered OptionSelectHandler, so every card shares
 * the same handler. An option whose tooltip payload targets SHARE_CTA gets its card wrapped in a
 * Box with a tooltip layered over it; every other option renders the plain card. Dividers go
 * between adjacent cards only when showDividers is true.
 */
package app.webdialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.model.KebabItemUiState
import app.ui.model.TooltipTarget
import ui.theme.LocalEveColors
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import com.zalroria.coto.ui.compositions.cards.CardContent
import kotlinx.coroutines.CoroutineScope
import tooltip.Tooltip
import tooltip.TooltipOffset
import tooltip.TooltipPosition

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OptionListContent(
    options: List<KebabItemUiState>,
    showDividers: Boolean,
    onUrlSelected: (String) -> Unit,
    scope: CoroutineScope,
    state: ModalBottomSheetState,
    onDismiss: () -> Unit,
    titleStyle: Pair<Color, Color>,
    bodyStyle: Pair<Color, Color>,
    linkStyle: Pair<Color, Color>,
) {
    // remember is keyed on onUrlSelected, scope, state and onDismiss, so the handler is rebuilt
    // whenever any of them changes.
    val optionSelectHandler: (KebabItemUiState) -> Unit = remember(onUrlSelected, scope, state, onDismiss) {
        OptionSelectHandler(onUrlSelected, scope, state, onDismiss)
    }
    Column(
        Modifier.padding(
            start = 24.dp,
            end = 24.dp,
            bottom = 24.dp,
        ),
    ) {
        // The index is used only to decide whether a divider follows this card.
        options.forEachIndexed { index, option ->
            val payload = option.tooltipPayload
            // A payload with any target other than SHARE_CTA falls to the plain branch, so its
            // tooltip is not drawn here.
            if (payload != null && payload.target == TooltipTarget.SHARE_CTA) {
                // A Box, unlike the Column, lets the tooltip overlap the card instead of taking
                // its own row.
                Box(contentAlignment = Alignment.TopStart) {
                    // titleStyle feeds pressedColors, bodyStyle feeds normalColors and linkStyle
                    // feeds highlightedColors; the plain branch below uses the same mapping.
                    CardContent(
                        option.title,
                        option.icon,
                        OptionClickAction(optionSelectHandler, option),
                        subtitle = option.description,
                        imageRes = option.titleIcon,
                        badge = option.counter,
                        isHighlighted = option.isSelected,
                        showArrow = option.showArrow,
                        pressedColors = titleStyle,
                        normalColors = bodyStyle,
                        highlightedColors = linkStyle,
                    )
                    // A -12dp offset places the tooltip relative to the card. Dismissal (a tap on
                    // it) reports the payload's own target.
                    payload.run {
                        // showTooltip controls visibility. The content slot is left empty because
                        // the card sits beside the tooltip in the Box.
                        Tooltip(
                            this.showTooltip,
                            TooltipPosition.Top,
                            tooltip = { Text(tooltipText, Modifier.clickable { onTooltipDismissed.invoke(target) }) },
                            offset = TooltipOffset(y = (-12).dp),
                            tipOffset = TooltipOffset(),
                        ) {}
                    }
                }
            } else {
                // These arguments mirror the tooltip branch, so both branches must change together
                // to keep cards consistent.
                CardContent(
                    option.title,
                    option.icon,
                    OptionClickAction(optionSelectHandler, option),
                    subtitle = option.description,
                    imageRes = option.titleIcon,
                    badge = option.counter,
                    isHighlighted = option.isSelected,
                    showArrow = option.showArrow,
                    pressedColors = titleStyle,
                    normalColors = bodyStyle,
                    highlightedColors = linkStyle,
                )
            }
            // With three options, dividers follow indexes 0 and 1 but not 2. An empty list draws
            // nothing.
            if ((index != options.lastIndex) and showDividers) {
                // The vertical padding leaves 8dp above and below each line.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    color = LocalEveColors.current.getGrayEAEAEA(),
                )
            }
        }
    }
}
