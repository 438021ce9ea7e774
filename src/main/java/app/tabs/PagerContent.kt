package app.tabs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Renders the tab row for the given state and config. Page changes are forwarded to
// onPageChange through a listener that is remembered per callback.
class PagerContent(
    private val style: TabViewConfig,
    private val pageState: MutableState<Int>,
    private val onPageChange: (page: Int) -> Unit,
    private val changedBits: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Keyed on onPageChange, so a new listener is built only when a different callback
        // instance arrives; otherwise TabRowWithItems keeps receiving the same listener.
        val listener = remember(onPageChange) { PageChangeListener(onPageChange) }
        TabRowWithItems(
            selectedTabIndex = pageState,
            tabViewConfig = style,
            onTabIndexChange = listener
        )
    }
}
