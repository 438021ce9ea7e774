/*
 * Error callback that marks playback as stopped by setting the shared playing state to false, then
 * logs the throwable as a warning.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.MutableState
import timber.log.Timber

internal class VideoPlayerErrorHandler(
    private val playing: MutableState<Boolean>,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        playing.value = false
        Timber.w(
            "Video player error: $e",
        )
    }
}
