package editprofile.callbacks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

/**
 * Ignores the passed value and launches the sheet state's suspend action `i`.
 * @property sourceState The sheet state whose suspend action `i` is launched.
 * @property scope The [CoroutineScope] for async operations.
 */
class BooleanChangeHandler(
    private val sourceState: ModalBottomSheetState,
    private val scope    : CoroutineScope
) : (Boolean) -> Unit {
        /**
         * True and false both launch `i`; the value itself is ignored.
         */
        override fun invoke(it: Boolean) {
            // Each call starts a new coroutine that is not awaited.
            scope.launch {sourceState.hide()}
        }
}
