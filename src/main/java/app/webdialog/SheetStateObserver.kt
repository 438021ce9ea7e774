/*
 * Reacts to a Compose modal sheet's current value. When the value is Hidden and visible is false,
 * it marks the sheet visible and shows it. When the value is Hidden and visible is already true,
 * it removes the ComposeView and calls onDismiss. The other values are only logged.
 */
package app.webdialog

import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import timber.log.Timber

@OptIn(ExperimentalMaterialApi::class)
private class SheetStateObserver(
    private val sheetState: ModalBottomSheetState,
    private val container: ViewGroup,
    private val composeView: ComposeView,
    private val onDismiss: () -> Unit,
    private val visible: MutableState<Boolean>,
) {
    /**
     * This must run in a coroutine, because show() suspends until the sheet has settled.
     */
    suspend fun observe() {
        when (sheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> {
                if (visible.value) {
                    // The view is detached before onDismiss runs, so the callback sees the sheet
                    // already removed.
                    container.removeView(composeView)
                    onDismiss()
                } else {
                    // The flag is set before show(), so a later Hidden value counts as a real
                    // dismissal.
                    visible.value = true
                    sheetState.show()
                }
            }
            ModalBottomSheetValue.Expanded -> Timber.i("CustomBottomSheetDialog Expanded state triggered")
            ModalBottomSheetValue.HalfExpanded -> Timber.i("CustomBottomSheetDialog HalfExpanded state triggered")
        }
    }
}
