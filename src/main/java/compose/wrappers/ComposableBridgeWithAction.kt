/*
 * Captures a modifier and a callback at construction, so a RetryButton call can be stored and
 * passed around as a no-argument composable.
 */
package compose.wrappers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Re-invokes RetryButton with the captured arguments on recomposition.
 */
class ComposableBridgeWithAction(
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val modifier: Modifier,
    private val onAction: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RetryButton(
            modifier,
            onAction
        )
    }
}
