/*
 * Captures a modifier and two callbacks and renders SendButton with them, giving callers a
 * no-argument composable; the two callbacks keep their order.
 */
package compose.wrappers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ComposableBridgeWithActions(
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val modifier: Modifier,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SendButton(
            modifier,
            onFirstAction,
            onSecondAction
        )
    }
}
