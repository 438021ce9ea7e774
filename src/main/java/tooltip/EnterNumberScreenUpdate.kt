package tooltip

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Captures every argument so the container can be run again later with nothing supplied at call
 * time.
 */
class EnterNumberScreenUpdate(
    private val onContinue: TooltipPlacement,
    private val padding: PaddingState,
    private val formState: TooltipOffset,
    private val onDone: TooltipPlacement,
    private val modifier: Modifier,
    private val content: @Composable RowScope.() -> Unit,
    private val changed: Int,
    private val defaultMask: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Re-runs the container with the same arguments.
        TooltipContainer(
            onContinue,
            padding,
            formState,
            onDone,
            modifier,
            content
        )
    }

}
