/*
 * Holds the display data that ChannelItem and ChannelLabel read to draw one channel.
 */
package app.channel

data class ChannelUiModel(
    val id: String,
    val type: ChannelType2,
    val title: String,
    val avatar: String,
    val color: String,
    val isSelected: Boolean
)
