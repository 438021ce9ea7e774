/*
 * Draws one feed entry of a lazy list from the item at the given position, then draws the footer
 * entries with the same list state.
 */
package app.communityfeed.callbacks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.feed.widget.renderFeedItem
import app.feed.widget.renderFeedList
import app.ui.model.WidgetStateHolder
import feed.impression.ScrollEvent

/**
 * Renderer for individual feed items.
 */
internal class UserItemRenderer(
  private val items: List<WidgetStateHolder>,
  private val listState: LazyListState,
  private val onItemClick: (ScrollEvent) -> Unit,
  private val channelIndex: Int,
  private val footer: List<WidgetStateHolder>,
) {
  /**
   * Each call renders items[index] and then every footer entry, so the footer is composed once per
   * rendered index; an out-of-range index throws.
   */
  @Composable
  fun LazyItemScope.Render(index: Int) {
    // isSelected is always passed as false here, whatever the participation status is.
    renderFeedItem(
        state = items[index],
        lazyListState = listState,
        isSelected = false,
        onImpression = onItemClick,
    )
    renderFeedList(items = footer, lazyListState = listState)
  }
}
