package app.communityfeed.callbacks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.feed.widget.renderFeedItem
import app.feed.widget.renderFeedList
import app.ui.model.WidgetStateHolder

/**
 * Renderer for individual feed items.
 */
internal class UserItemRenderer(
  private val items: List<WidgetStateHolder>,
  private val listState: LazyListState,
  private val onItemClick: (Any?) -> Unit,
  private val channelIndex: Int,
  private val footer: List<*>,
) {
  @Composable
  fun LazyItemScope.Render(index: Int) {
    // isJoinedCommunity is always passed as false here, whatever the participation status is.
    renderFeedItem(
        feedItem = items[index],
        feedList = listState,
        isJoinedCommunity = false,
        onItemClick = onItemClick,
    )
    // Runs after the item on every call and uses the same list state as the item.
    renderFeedList(parent = footer, listState = listState)
  }
}
