package app.webdialog

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts hiding the bottom sheet in a new coroutine of [scope].
 */
@OptIn(ExperimentalMaterialApi::class)
internal class ShowBottomSheetEffect(
    private val scope: CoroutineScope,
    private val controller: ModalBottomSheetState
) {
    /**
     * Returns at once; the hide runs later in scope and is cancelled along with scope.
     */
    operator fun invoke() {
        scope.launch {
            AnimateHideBottomSheetEffect(controller)()
        }
    }
}
