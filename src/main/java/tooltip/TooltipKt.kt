/*
 * Provides three composables that show a tooltip through TooltipBase with fade-in and fade-out
 * animations. TooltipBox leaves visibility to the caller and accepts any tooltip content. The two
 * plain variants show a single Text instead. They also keep their own visibility state, so a click
 * on the tooltip hides it and then calls the caller's onDismiss.
 */
package tooltip

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.layout.RowScope
import style.paddingState
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * The caller fully controls visibility here. TooltipBase gets onDismiss unchanged, and nothing in
 * this function hides the tooltip by itself.
 */
@Composable
fun TooltipBox(
    visible : Boolean,
    tooltipAnchor: TooltipPlacement,
    tooltipContent: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    rawOffset: PaddingState = paddingState(
        LocalEveColors.current.getGray2F2F2F()
    ),
    startPadding: TooltipOffset = TooltipOffset.offsetDp(0f),
    endPadding: TooltipOffset = TooltipOffset.offsetDp(0f),
    offsetDp: Float = 8f,
    onDismiss : (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier) {
        // The anchor content is composed before TooltipBase, so Box draws the tooltip on top of
        // it.
        content()
        TooltipBase(
            tooltipAnchor,
            fadeIn(),
            fadeOut(),
            visible = visible,
            rawOffset = rawOffset,
            startPadding = startPadding,
            endPadding = endPadding,
            offsetDp = offsetDp,
            onDismiss = onDismiss,
            tooltipContent = tooltipContent
        )
    }
}

@Composable
fun PlainTooltipText(
    visible: Boolean,
    tooltipText: String,
    tooltipAnchor: TooltipPlacement,
    modifier: Modifier = Modifier,
    textColor: Color = LocalEveColors.current.getWhite(),
    textStyle: TextStyle = LocalTypography.current.caption,
    rawOffset: PaddingState = paddingState(
        LocalEveColors.current.getGray2F2F2F()
    ),
    startPadding: TooltipOffset = TooltipOffset.offsetDp(0f),
    endPadding: TooltipOffset = TooltipOffset.offsetDp(0f),
    offsetDp: Float = 8f,
    onDismiss : (() -> Unit)? = null
) {
    // The state is keyed on visible, so only a change of the parameter resets it. For example, if
    // the caller passes true and the user dismisses, the tooltip stays hidden while true keeps
    // arriving. It shows again only after visible changes to false and then back to true.
    val currentVisible = remember(visible) { mutableStateOf(visible) }
    // Hides the tooltip locally first, then notifies the caller. The lambda is rebuilt when
    // onDismiss changes, so the newest callback is the one invoked.
    val onDismissUpdated = remember<() -> Unit>(currentVisible, onDismiss) {{ currentVisible.value = false; onDismiss?.invoke() }}
    // A click on the tooltip area dismisses it through the same callback that TooltipBase
    // receives. The null indication means the click shows no ripple.
    TooltipBase(
        tooltipAnchor,
        fadeIn(),
        fadeOut(),
        modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onDismissUpdated
        ),
        currentVisible.value,
        rawOffset,
        startPadding,
        endPadding,
        offsetDp,
        onDismissUpdated,
        tooltipContent = {
            Text(
                text = tooltipText,
                color = textColor,
                style = textStyle
            )
        }
    )
}

/**
 * Differs from PlainTooltipText in two ways: it wraps anchor content, and its default maxWidth is
 * half the screen width. With integer division, a screenWidthDp of 361 gives 180f.
 */
@Composable
fun PlainTooltipContent(
    visible: Boolean,
    tooltipText: String,
    tooltipAnchor: TooltipPlacement,
    modifier: Modifier = Modifier,
    textColor: Color = LocalEveColors.current.getWhite(),
    textStyle: TextStyle = LocalTypography.current.caption,
    rawOffset: PaddingState =  paddingState(
        LocalEveColors.current.getGray2F2F2F(),
        maxWidth = (LocalConfiguration.current.screenWidthDp / 2).toFloat()
    ),
    startPadding: TooltipOffset = TooltipOffset.offsetDp(0f),
    endPadding: TooltipOffset = TooltipOffset.offsetDp(0f),
    offsetDp: Float = 8f,
    onDismiss : (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // The caller's modifier goes to the Box, not to the tooltip. The dismiss click is set on a
    // fresh Modifier below.
    Box(modifier) {
        val currentVisible = remember(visible) { mutableStateOf(visible) }
        val onDismissUpdated = remember<() -> Unit>(currentVisible, onDismiss) {{ currentVisible.value = false; onDismiss?.invoke() }}
        // Anchor content comes first so the tooltip is layered above it.
        content()
        TooltipBase(
            tooltipAnchor,
            fadeIn(),
            fadeOut(),
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismissUpdated
            ),
            currentVisible.value,
            rawOffset,
            startPadding,
            endPadding,
            offsetDp,
            onDismissUpdated,
            tooltipContent = {
                Text(
                    text = tooltipText,
                    color = textColor,
                    style = textStyle
                )
            }
        )
    }
}
