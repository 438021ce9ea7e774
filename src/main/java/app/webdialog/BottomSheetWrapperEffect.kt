/*
 * Moves a sheet through a one-time show-then-remove cycle, reading the sheet's current state and
 * using visibleState as a shown-before flag.
 */
package app.webdialog

import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import timber.log.Timber

/**
 * Shows a hidden sheet the first time; once it has been shown, a hidden sheet
 * removes [composeView] from [container] and calls [onDismiss].
 */
@OptIn(ExperimentalMaterialApi::class)
internal class BottomSheetWrapperEffect(
    private val controller: ModalBottomSheetState,
    private val container: ViewGroup,
    private val composeView: ComposeView,
    private val onDismiss: () -> Unit,
    private val visibleState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        when (controller.currentValue) {
            // A Hidden sheet with the flag unset has not opened yet, so it is shown; with the flag
            // set it was opened and closed, so it is torn down.
            ModalBottomSheetValue.Hidden -> if (visibleState.value) {
                container.removeView(composeView)
                onDismiss()
            } else {
                // The flag is set before show(), so the next Hidden run takes the removal branch.
                visibleState.value = true
                controller.show()
            }

            else -> {
                // Any state other than Hidden only logs and changes nothing.
                Timber.i("showDynamicBottomSheet -> BottomSheetWrapper , else state triggered")
            }
        }
    }
}
