package player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Whether the feed's videos play muted; the cards' mute button toggles it. */
class MuteState {
    var isMuted by mutableStateOf(false)
        private set

    fun toggleMute() {
        isMuted = !isMuted
    }
}

/** The mute state the feed cards share. */
val LocalMuteState = compositionLocalOf { MuteState() }

/** Which feed post's video plays (its id; none while empty) and whether it plays muted. */
class VideoPlaybackController(
    val playingPostId: MutableState<String> = mutableStateOf(""),
    val isMuted: Boolean = false,
)

/** The playback controller the feed cards share. */
val LocalVideoPlaybackController = compositionLocalOf { VideoPlaybackController() }
