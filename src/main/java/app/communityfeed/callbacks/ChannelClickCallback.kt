package app.communityfeed.callbacks

import app.channel.ChannelUiModel

/**
 * Handler for channel clicks in the empty content.
 */
internal class ChannelClickCallback(
    private val onChannelClick: (ChannelUiModel) -> Unit,
) : (ChannelUiModel) -> Unit {
    /**
     * Passes the clicked channel unchanged to the wrapped callback.
     */
    override fun invoke(channel: ChannelUiModel) = onChannelClick(channel)
}
