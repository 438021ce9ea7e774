package app.ui.connections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

/**
 * Invokes [ModalBottomSheetState.hide] or [ModalBottomSheetState.show] inside [scope], depending on [ModalBottomSheetState.isVisible].
 */
class PagingCollectorLauncher(
    private val pagingState: ModalBottomSheetState,
    private val scope: CoroutineScope,
) : () -> Unit {

    override fun invoke() {
        // Returns at once; isVisible is read inside the launched coroutine, not at invoke time.
        scope.launch {
            if (pagingState.isVisible) {
                pagingState.hide()
            } else {
                pagingState.show()
            }
        }
    }
}
