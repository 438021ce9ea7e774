package editprofile.callbacks

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState

/**
 * Suspend block that runs the sheet state's suspend action `i`.
 * @param sourceState The sheet state captured by the block.
 */
fun screenInitCoroutine(sourceState: ModalBottomSheetState): suspend CoroutineScope.() -> Unit = {
    sourceState.hide()
}
