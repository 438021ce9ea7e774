/*
 * Opens a modal bottom sheet when invoked: it marks focus as requested, then shows the sheet from
 * a coroutine in the supplied scope.
 */
package app.countries.enternumber

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

class ShowKeyboardAction(
    private val keyboardController: ModalBottomSheetState,
    private val focusRequested: MutableState<Boolean>,
    private val scope: CoroutineScope
) : Function0<Unit> {
    override fun invoke() {
        focusRequested.value = true
        // show() is a suspend function, so it runs in a launched coroutine, while the flag is set
        // at once.
        scope.launch { keyboardController.show() }
    }

}
