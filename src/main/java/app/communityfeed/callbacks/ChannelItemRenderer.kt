/*
 * Draws one channel item per lazy-row slot and wraps the click callback so each item reports the
 * channel it shows.
 */
package app.communityfeed.callbacks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyItemScope
import app.channel.ChannelItem
import app.channel.ChannelUiModel

/**
 * Custom renderer for channel items in a lazy row.
 */
internal class ChannelItemRenderer(
  private val items: List<ChannelUiModel>,
  private val onChannelClick: (ChannelUiModel) -> Unit,
) {
  @Composable
  fun LazyItemScope.Render(index: Int) {
    // The index must lie within items; an out-of-range index throws.
    val channelItem = items[index]
    // Keyed on the callback, so the wrapper survives recomposition and is rebuilt only when a
    // different callback is passed.
    val onClick = remember(onChannelClick) { ChannelClickCallback(onChannelClick) }
    ChannelItem(channel = channelItem, onClick = onClick)
  }
}
