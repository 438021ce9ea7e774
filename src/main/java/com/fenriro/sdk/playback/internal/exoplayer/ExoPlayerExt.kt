/*
 * Converts an ExoPlayer PlaybackException into the SDK's PlaybackError.Video. It keeps the error
 * code name and picks the subtype from the exception's type.
 */
package com.fenriro.sdk.playback.internal.exoplayer

import com.fenriro.sdk.playback.PlaybackError
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.util.Assertions
import java.io.IOException

/**
 * Only ExoPlaybackException errors carry a type code; any other error maps to Other with its own message.
 */
internal fun PlaybackException.mapToPlaybackError(): PlaybackError.Video {
    // For types 0 to 2 the message is read from the cause, cast to the exception class that type
    // carries. For type 3 it is the exception's own message.
    return if (this is ExoPlaybackException) {
        // error type: 0 source, 1 renderer, 2 unexpected, 3 remote
        when (type) {
            0 -> {
                Assertions.checkState(type == 0)
                PlaybackError.Video.Source(errorCodeName, (cause as IOException).message)
            }
            1 -> {
                Assertions.checkState(type == 1)
                PlaybackError.Video.Renderer(errorCodeName, (cause as Exception).message)
            }
            2 -> {
                Assertions.checkState(type == 2)
                PlaybackError.Video.Unexpected(errorCodeName, (cause as RuntimeException).message)
            }
            3 -> {
                PlaybackError.Video.Remote(errorCodeName, message)
            }
            else -> {
                // Any type outside 0 to 3 ends up as Other, the same result as an exception that
                // is not an ExoPlaybackException.
                PlaybackError.Video.Other(errorCodeName, message)
            }
        }
    } else {
        PlaybackError.Video.Other(errorCodeName, message)
    }
}
