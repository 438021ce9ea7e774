/*
 * Stores a newly selected tab index in shared state, then forwards it to the configured selection
 * callback.
 */
package app.tabs

import androidx.compose.runtime.MutableState

class TabSelectedAction(
    private val selectedTabIndex: MutableState<Int>,
    private val config: TabViewConfig,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        selectedTabIndex.value = index
        config.onTabSelected(index)
    }
}
