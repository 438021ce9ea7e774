/*
 * Holds a media post's card type, video toolbar state, unmute flag, and interaction and playback
 * times, with EMPTY as the all-default instance.
 */
package feedpost.state

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import player.ToolbarState

data class MediaPostState(
    val postCardType: FeedPostCardType = FeedPostCardType.UNKNOWN,
    val videoState: ToolbarState = ToolbarState(expanded = true),
    val tappedToUnMute: Boolean = false,
    val interactionStartTime: Long = 0L,
    val playBackStartTime: Long = 0L,
    val playBackEndTime: Long = 0L
) {
    companion object {
        val EMPTY = MediaPostState()
    }
}
