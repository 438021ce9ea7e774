package app.webdialog

import androidx.compose.runtime.Composable
import app.util.DynamicBottomSheetDialog
import kotlinx.coroutines.CoroutineScope

class DynamicBottomSheetContent(
        private val content: @Composable DynamicBottomSheetDialog.(action: () -> Unit) -> Unit,
        private val scope: CoroutineScope,
        private val state: BottomSheetController
) {
    /**
     * The action handed to content launches the hide effect in scope. A new action object is
     * created on each recomposition.
     */
    @Composable
    fun DynamicBottomSheetDialog.Content() {
        content(LaunchCoroutineAction(state, scope))
    }
}
