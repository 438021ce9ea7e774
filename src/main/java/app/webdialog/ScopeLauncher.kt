package app.webdialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState
import com.fenriro.sdk.core.ui.ext.hide

/**
 * Hides the sheet from a coroutine in the given scope.
 */
internal class ScopeLauncher(
    private val state: ModalBottomSheetState,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        // Returns at once; hide runs later in a coroutine in scope.
        scope.launch { state.hide() }
    }
}
