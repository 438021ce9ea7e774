package app.feed.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.feed.widget.renderFeedItem
import app.ui.model.WidgetStateHolder
import feed.impression.ScrollEvent

/**
 * One row of the home feed: the widget of its template, drawn by the feed's widget router, which
 * reports a post's impression once the list has stopped scrolling with the row laid out.
 */
@Composable
fun HomeFeedItem(
    item: WidgetStateHolder,
    listState: LazyListState,
    onItemImpression: (ScrollEvent) -> Unit,
) {
    renderFeedItem(item, listState, isSelected = false, onImpression = onItemImpression)
}
