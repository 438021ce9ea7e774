/*
 * Draws the channel row by handing the channel list and click callback straight to ActionRow.
 */
package app.communityfeed.callbacks

import androidx.compose.runtime.Composable
import app.channel.ChannelUiModel
import app.immutable.ImmutableList

/**
 * Recomposes the channel row.
 */
internal class FeedContentRenderer(
  private val channels: ImmutableList<ChannelUiModel>,
  private val onChannelClick: (ChannelUiModel) -> Unit,
  private val channelIndex: Int,
) {
  @Composable
  fun Render() {
    ActionRow(channels, onChannelClick)
  }
}
