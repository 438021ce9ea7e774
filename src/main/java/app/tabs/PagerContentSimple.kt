/*
 * Holds the arguments of one TabRowWithItems call so the call can run later as a composable
 * lambda.
 */
package app.tabs

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Recomposes TabRowWithItems with the captured arguments, modifier and change/default bits.
class PagerContentSimple(
    private val changedBits: Int,
    private val defaultBits: Int,
    private val pageState: MutableState<Int>,
    private val bounds: Modifier,
    private val style: TabViewConfig,
    private val onPageChange: (page: Int) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The callback is passed straight through, without the remembered PageChangeListener that
        // PagerContent builds around it.
        TabRowWithItems(
            selectedTabIndex = pageState,
            modifier = bounds,
            tabViewConfig = style,
            onTabIndexChange = onPageChange
        )
    }
}
