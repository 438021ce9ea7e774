package app.tabs

import androidx.compose.material.Tab
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// A single tab of the tab row, using LabelText as its text and the item's icon and colors.
class SwitchContent(
    private val config: TabViewItem,
    private val checked: Boolean,
    private val pageState: MutableState<Int>,
    private val page: Int,
    private val onPageChange: (page: Int) -> Unit,
    changedBits: Int,
    private val colors: TabViewConfig
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val tabItem = config
        // The click handler is recreated only when the state, the page or the callback changes.
        val tabClick = remember(pageState, page, onPageChange) { PageSelectAction(page, pageState, onPageChange) }

        // selected comes from the captured checked flag, not from pageState, so the highlight
        // changes only when a new SwitchContent is built.
        Tab(
            selected = checked,
            onClick = tabClick,
            selectedContentColor = tabItem.selectedColor,
            unselectedContentColor = tabItem.unselectedColor,
            text = LabelText(tabItem, checked, colors),
            icon = tabItem.icon
        )
    }
}
