/*
 * Toggles a modal bottom sheet, hiding it when visible and showing it otherwise. The suspending
 * hide and show calls run in a coroutine launched on the given scope.
 */
package app.ui.connections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class LaunchListStateSyncAction(
    private val scope: CoroutineScope,
    private val listState: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            if (listState.isVisible) {
                listState.hide()
            } else {
                listState.show()
            }
        }
    }
}
