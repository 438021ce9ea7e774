package app.ui.connections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState as c3_2

/**
 * Invokes [c3_2.i] or [c3_2.k] inside [scope], depending on [c3_2.j].
 */
class PagingCollectorLauncher(
    private val pagingState: c3_2,
    private val scope: CoroutineScope,
) : () -> Unit {

    override fun invoke() {
        // Returns at once; j is read inside the launched coroutine, not at invoke time.
        scope.launch {
            if (pagingState.isVisible) {
                pagingState.hide()
            } else {
                pagingState.show()
            }
        }
    }
}
