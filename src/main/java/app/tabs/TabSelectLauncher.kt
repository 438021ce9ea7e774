/*
 * Tab click handler that works inside the given coroutine scope. It marks the target tab as
 * selected and suspends while the pager animates to that page. Only after that does it report the
 * index to onTabSelected.
 */
@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class)

package app.tabs

import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabSelectLauncher(
    private val scope: CoroutineScope,
    private val selectedTabIndex: MutableState<Int>,
    private val targetIndex: Int,
    private val scrollState: PagerState,
    private val onTabSelected: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            selectedTabIndex.value = targetIndex
            // Move the pager to the selected page with no extra offset
            scrollState.animateScrollToPage(targetIndex, 0f)
            // This is never reached if the scope is cancelled during the animation.
            onTabSelected.invoke(targetIndex)
        }
    }
}
