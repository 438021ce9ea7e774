package app.tabs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Renders the tab row for the given state and config, forwarding page changes through
// a PageChangeListener that is remembered per callback.
class PagerContentWithListener(
    private val style: TabViewConfig,
    private val pageState: MutableState<Int>,
    private val onPageChange: (page: Int) -> Unit,
    private val changedBits: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Keyed on onPageChange, so recomposition reuses the same PageChangeListener until the
        // callback instance changes, keeping onTabIndexChange stable for TabRowWithItems.
        val listener = remember(onPageChange) { PageChangeListener(onPageChange) }
        TabRowWithItems(
            selectedTabIndex = pageState,
            tabViewConfig = style,
            onTabIndexChange = listener
        )
    }
}
