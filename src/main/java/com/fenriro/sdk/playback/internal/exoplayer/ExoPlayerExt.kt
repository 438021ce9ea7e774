package com.fenriro.sdk.playback.internal.exoplayer

import c0.c_2
import com.fenriro.sdk.playback.PlaybackError
import gs.o_2
import gs.y1_2
import java.io.IOException

/**
 * Only o_2 errors carry a type code in c; any other error maps to Other with its own message.
 */
internal fun y1_2.mapToPlaybackError(): PlaybackError.Video {
    return if (this is o_2) {
        // error type: 0 source, 1 renderer, 2 unexpected, 3 remote
        when (c) {
            // Each typed branch casts cause to the exception class paired with that code, so a
            // different cause class would throw here.
            0 -> {
                c_2.g(c == 0)
                PlaybackError.Video.Source(a(), (cause as IOException).message)
            }
            1 -> {
                c_2.g(c == 1)
                PlaybackError.Video.Renderer(a(), (cause as Exception).message)
            }
            2 -> {
                c_2.g(c == 2)
                PlaybackError.Video.Unexpected(a(), (cause as RuntimeException).message)
            }
            3 -> {
                PlaybackError.Video.Remote(a(), message)
            }
            else -> {
                PlaybackError.Video.Other(a(), message)
            }
        }
    } else {
        PlaybackError.Video.Other(a(), message)
    }
}
