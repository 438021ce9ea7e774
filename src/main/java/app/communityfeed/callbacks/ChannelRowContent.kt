/*
 * Fills a lazy row with one entry per channel in the list's results. Each slot is drawn by a
 * ChannelItemRenderer built once per invocation.
 */
package app.communityfeed.callbacks

import androidx.compose.foundation.lazy.LazyListScope
import app.channel.ChannelUiModel
import app.immutable.ImmutableList

/**
 * Content provider for channel items row.
 */
internal class ChannelRowContent(
  private val channels: ImmutableList<ChannelUiModel>,
  private val onChannelClick: (ChannelUiModel) -> Unit,
  private val channelIndex: Int,
) : (LazyListScope) -> Unit {
  override fun invoke(lazyRow: LazyListScope) {
    val items = channels.results
    val renderer = ChannelItemRenderer(items, onChannelClick)
    // With key null, items are identified by position; the content type maps every item to null,
    // so all slots share one content type.
    lazyRow.items(
      count = items.size,
      key = null,
      contentType = IndexedItemContent(items, NullKeyMapper),
    ) { index ->
      with(renderer) { Render(index) }
    }
  }
}
