/*
 * Checks whether the list item with the given key is currently visible.
 */
package app.feed.widget

import androidx.compose.foundation.lazy.LazyListState

class ContainsKeyCheck(val state: LazyListState, val key: Any?) : () -> Boolean {
 override fun invoke(): Boolean = state.layoutInfo.visibleItemsInfo.any { it.key == key }
}
