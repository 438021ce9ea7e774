package compose.wrappers

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Re-invokes RetryButton with the captured arguments on recomposition. The incoming changed value
 * is ignored.
 */
class ComposableBridgeWithAction(
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val modifier: Modifier,
    private val onAction: () -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 forces the restarted composable to recompose.
        RetryButton(
            changedFlags or 1,
            changedFlags1,
            composer,
            modifier,
            onAction
        )
    }
}
