package app.tabs

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabSelectLauncher(
    private val scope: CoroutineScope,
    private val selectedTabIndex: MutableState<Int>,
    private val targetIndex: Int,
    private val scrollState: qr.h_2,
    private val onTabSelected: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The index changes before the scroll call, so the selection state never waits on the
            // pager.
            selectedTabIndex.value = targetIndex
            // Move the pager to the selected page with no extra offset
            scrollState.d(targetIndex, 0f)
            // Notified only after the scroll call has returned.
            onTabSelected.invoke(targetIndex)
        }
    }
}
