/*
 * Renders one user item by index, followed by the footer items, with both using the same
 * LazyListState.
 */
package app.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.feed.widget.renderFeedItem
import app.feed.widget.renderFeedList
import app.ui.model.WidgetStateHolder
import androidx.compose.foundation.lazy.LazyListState

class UserItemsContent(
    private val userItems: List<WidgetStateHolder>,
    private val listState: LazyListState,
    private val itemKeySelector: (WidgetStateHolder) -> Any,
    private val footerItems : List<WidgetStateHolder>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int){
        // False is passed as renderFeedItem's third argument; an index outside userItems throws.
        renderFeedItem(userItems[index], listState, false)
        // The footer list is drawn on every call, after the item for that index.
        renderFeedList(footerItems, lazyListState = listState)
    }

}
