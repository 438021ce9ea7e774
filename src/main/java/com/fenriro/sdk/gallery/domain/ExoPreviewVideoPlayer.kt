/*
 * Wraps a single ExoPlayer as a PreviewVideoPlayer that renders a looping preview onto a caller's
 * surface. Callers prepare it with a surface and URI, then play or pause it, and finally release
 * it, after which the player must not be reused.
 */
package com.fenriro.sdk.gallery.domain

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

import android.content.Context
import android.net.Uri
import android.view.SurfaceHolder

class ExoPreviewVideoPlayer(context: Context) : PreviewVideoPlayer {

    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build()


    override fun pause() {
        exoPlayer.pause()
    }

    override fun play() {
        with(exoPlayer) {
            // Restarting from position zero with repeat-all makes each play call begin the clip
            // anew and loop it indefinitely.
            seekTo(0)
            setRepeatMode(Player.REPEAT_MODE_ALL)
            play()
        }
    }

    override fun prepare(surfaceHolder: SurfaceHolder, uri: Uri, onFirstFrameReceived: () -> Unit) {
        with(exoPlayer) {
            addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    onFirstFrameReceived()
                }
            })
            setVideoSurfaceHolder(surfaceHolder)
            prepare()
            setMediaItem(MediaItem.Builder().setUri(uri).build())
        }
    }

    override fun release() {
        with(exoPlayer) {
            stop()
            release()
        }
    }
}
