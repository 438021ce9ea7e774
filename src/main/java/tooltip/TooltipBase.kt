package tooltip

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.window.Popup

/**
 * Shows tooltipContent in a bubble (TooltipContainer) in a popup placed by tooltipAnchor's rule,
 * fading in and out with the given transitions while visible changes. A tap outside the popup
 * calls onDismiss.
 */
@Composable
fun TooltipBase(
    tooltipAnchor: TooltipPlacement,
    enterTransition: EnterTransition,
    exitTransition: ExitTransition,
    modifier: Modifier = Modifier,
    visible: Boolean,
    rawOffset: PaddingState,
    startPadding: TooltipOffset,
    endPadding: TooltipOffset,
    offsetDp: Float,
    onDismiss: (() -> Unit)?,
    tooltipContent: @Composable RowScope.() -> Unit
) {
    val visibleState = remember { MutableTransitionState(false) }
    visibleState.targetState = visible
    // The popup stays until the exit transition has finished.
    if (visibleState.currentState || visibleState.targetState) {
        val density = LocalDensity.current
        Popup(
            popupPositionProvider = DropdownPositionProvider(
                density, tooltipAnchor, rawOffset, startPadding, endPadding, offsetDp
            ),
            onDismissRequest = onDismiss
        ) {
            AnimatedVisibility(visibleState, enter = enterTransition, exit = exitTransition) {
                TooltipContainer(tooltipAnchor, rawOffset, startPadding, tooltipAnchor, modifier, tooltipContent)
            }
        }
    }
}
