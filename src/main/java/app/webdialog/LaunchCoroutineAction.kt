package app.webdialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each invocation launches a separate coroutine in scope that runs AnimateHideBottomSheetEffect on
 * state.
 */
class LaunchCoroutineAction(
        private val state: BottomSheetController,
        private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            AnimateHideBottomSheetEffect(state)
        }
    }
}
