/*
 * Each call launches a coroutine in the given scope that runs AnimateHideBottomSheetEffect on the
 * sheet state, so the action returns without waiting for it.
 */
package app.webdialog

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState as BottomSheetController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class LaunchCoroutineAction(
        private val state: BottomSheetController,
        private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            AnimateHideBottomSheetEffect(state)()
        }
    }
}
