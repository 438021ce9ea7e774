package app.webdialog

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import kotlinx.coroutines.CoroutineScope

/** The sheet content of [DynamicBottomSheetDialog] (its column's scope), handed the action that hides the sheet. */
@OptIn(ExperimentalMaterialApi::class)
class DynamicBottomSheetContent(
        private val content: @Composable ColumnScope.(action: () -> Unit) -> Unit,
        private val scope: CoroutineScope,
        private val state: BottomSheetController
) {
    /**
     * The action handed to content launches the hide effect in scope. A new action object is
     * created on each recomposition.
     */
    @Composable
    fun ColumnScope.Content() {
        content(LaunchCoroutineAction(state, scope))
    }
}
