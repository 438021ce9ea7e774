package com.fenriro.sdk.gallery.domain

import android.content.Context
import android.net.Uri
import android.view.SurfaceHolder
import gs.b2_2
import gs.m1_2
import gs.p

/**
 * Plays previews on the given surface; each play call starts again from the beginning.
 */
class ExoPreviewVideoPlayer(context: Context) : PreviewVideoPlayer {

    private val exoPlayer: p = p.b_2(context).a()


    override fun pause() {
        exoPlayer.pause()
    }

    override fun play() {
        with(exoPlayer) {
            seekTo(0)
            P(2)
            play()
        }
    }

    override fun prepare(surfaceHolder: SurfaceHolder, uri: Uri, onFirstFrameReceived: () -> Unit) {
        with(exoPlayer) {
            H(object : b2_2.c_2 {
                override fun onRenderedFirstFrame() {
                    onFirstFrameReceived()
                }
            })
            // onFirstFrameReceived is forwarded from this listener's onRenderedFirstFrame
            // callback.
            i(surfaceHolder)
            prepare()
            p(m1_2.a_2().apply { b = uri }.a())
        }
    }

    override fun release() {
        with(exoPlayer) {
            // Stops playback before releasing the player.
            stop()
            release()
        }
    }
}
