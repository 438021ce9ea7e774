package app.tabs

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

// Recomposes TabRowWithItems with the captured arguments, modifier and change/default bits.
class PagerContentSimple(
    private val changedBits: Int,
    private val defaultBits: Int,
    private val pageState: MutableState<Int>,
    private val bounds: Modifier,
    private val style: TabViewConfig,
    private val onPageChange: (page: Int) -> Unit
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The callback goes straight to TabRowWithItems without a remembered listener, and bounds
        // is applied as the tab row modifier.
        TabRowWithItems(
            selectedTabIndex = pageState,
            modifier = bounds,
            tabViewConfig = style,
            onTabIndexChange = onPageChange
        )
    }
}
