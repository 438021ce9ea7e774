package compose.wrappers

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Re-invokes SendButton with the captured arguments whenever the composable is recomposed on its
 * own.
 */
class ComposableBridgeWithActions(
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val modifier: Modifier,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit
) : (Composer, Int) -> Unit {
    /**
     * The incoming changed value is ignored and the captured flags replace it.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 forces the restarted composable to recompose.
        SendButton(
            changedFlags or 1,
            changedFlags1,
            composer,
            modifier,
            onFirstAction,
            onSecondAction
        )
    }
}
