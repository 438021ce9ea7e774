/*
 * Function object that draws one feed item in a lazy list, passing the widget together with the
 * list state, selection flag and click callback through to the shared feed item renderer.
 */
package app.feed.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import feed.impression.ScrollEvent
import app.ui.model.WidgetStateHolder

class ItemRenderer(val state: LazyListState, val isSelected: Boolean, val onClick: (ScrollEvent) -> Unit, val flags: Int) : @Composable (LazyItemScope, WidgetStateHolder) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, widget: WidgetStateHolder) {
        // Renders one item of the enclosing list
        renderFeedItem(widget, state, isSelected, onClick)
    }
}
