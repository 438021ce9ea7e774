/*
 * Callback that writes each BottomSheetData it receives into the given mutable state, replacing
 * the previous value.
 */
package ri

import androidx.compose.runtime.MutableState
import app.sharing.state.BottomSheetData

class TermsStateSetter(private val state: MutableState<BottomSheetData>) :
    (BottomSheetData) -> Unit {
    override fun invoke(it: BottomSheetData) {
        state.value = it
    }
}
