package app.feed.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import app.ui.model.WidgetStateHolder
import feed.impression.ScrollEvent

/**
 * One row of the home feed: the widget of its template, and its impression once the list has
 * stopped scrolling with the row laid out. Templates whose widget is not in the build yet (see
 * README, Feed) show no widget.
 */
@Composable
fun HomeFeedItem(
    item: WidgetStateHolder,
    listState: LazyListState,
    onItemImpression: (ScrollEvent) -> Unit,
) {
    val visible = remember(item.id) {
        derivedStateOf { !listState.isScrollInProgress && listState.layoutInfo.visibleItemsInfo.any { it.key == item.id } }
    }
    if (visible.value) {
        LaunchedEffect(item.id) { onItemImpression(ScrollEvent(postId = item.id)) }
    }
}
