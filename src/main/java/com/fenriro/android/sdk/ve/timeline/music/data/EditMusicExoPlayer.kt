package com.fenriro.android.sdk.ve.timeline.music.data

import android.content.Context
import android.net.Uri
import android.util.Log
import android.util.Range
import com.fenriro.android.sdk.ve.timeline.music.EditMusicPlayer
import com.fenriro.sdk.core.ext.CalculationsUtils
import com.fenriro.sdk.core.media.DurationExtractor
import gs.m1_2
import gs.p
import gu.r_2
import gu.w_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.internal.n_2
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.r0_2
import kt.l0_2
import kt.m0_2
import kt.z_2
import ls.f_2
import ls.m_2
import java.io.IOException

internal class EditMusicExoPlayer(
    val context: Context,
    private val audioDurationExtractor: DurationExtractor,
) : EditMusicPlayer {

    private var videoSource: z_2? = null
    private var player: p? = null
    private var repeatJob: Job? = null
    override var currentUri: Uri = Uri.EMPTY

    private var startPos: Long = 0
    private var endPos: Long = 0
    private var trackDuration: Long = 0
    private var isRepeat: Boolean = false

    override val isPlaying: Boolean
        get() = player?.isPlaying() ?: false

    /**
     * Setting a new source resets the play range to the whole track.
     */
    override fun setSource(context: Context, uri: Uri, sourceDurationMs: Long) {
        currentUri = uri

        val dataSourceFactory = r_2.a_2(context)
        val extractorsFactory = ms.g_2()
        synchronized(extractorsFactory) {
            extractorsFactory.a = true
        }
        val extractor = m0_2(extractorsFactory)
        val drmLock = Any()
        val loadErrorHandlingPolicy = w_2()
        val mediaItemBuilder = m1_2.a_2()
        mediaItemBuilder.b = uri
        val mediaItem = mediaItemBuilder.a()
        val drmConfiguration = mediaItem.b!!.c
        // A DRM session manager is only created for protected content on API 18+
        val drmSessionManager: m_2 = if (drmConfiguration != null && iu.m0_2.a >= 18) {
            synchronized(drmLock) {
                val sessionManager =
                    if (!iu.m0_2.a(drmConfiguration, null)) f_2.b(drmConfiguration) else null
                sessionManager!!
            }
        } else {
            m_2.a
        }
        videoSource = l0_2(
            mediaItem,
            dataSourceFactory,
            extractor,
            drmSessionManager,
            loadErrorHandlingPolicy,
            1048576
        )

        // A sourceDurationMs of zero or less makes the duration be read from the file. If that
        // read throws IllegalArgumentException or IOException, the duration becomes 0, and every
        // seek and range bound becomes 0.
        val finalSourceDurationMs = with(sourceDurationMs) {
            if (this <= 0L) try {
                audioDurationExtractor.extractDurationMilliSec(context, uri)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "DurationExtractor exception: ${e.message}")
                0L
            } catch (e: IOException) {
                Log.w(TAG, "DurationExtractor exception: ${e.message}")
                0L
            }
            else this
        }

        trackDuration = finalSourceDurationMs
        startPos = 0
        endPos = finalSourceDurationMs
    }

    /**
     * Call after setSource. With no source, a player is still created but nothing is set on it or
     * prepared.
     */
    override fun prepare() {
        player = p.b_2(context).a().apply {
            videoSource?.let { source ->
                Q(source)
                prepare()
            }
        }
    }

    override fun start() {
        player?.l(true)
    }

    override fun pause() {
        player?.l(false)
    }

    /**
     * After this the player is null, so the other calls do nothing until prepare runs again.
     */
    override fun release() {
        player?.apply {
            stop()
            f()
            release()
        }
        player = null
    }

    /**
     * Each poll may jump back into the range when repeat is on, then reports the position through
     * tick.
     */
    override fun requestCurrentPositionUpdates(frequency: Long, tick: (Long) -> Unit) {
        repeatJob = CoroutineScope(r0_2.c).launch {
            while (repeatJob?.isCancelled == false && isActive) {
                player?.let { currentPlayer ->
                    launch(n_2.a) {
                        with(currentPlayer.currentPosition) {
                            // Example: with startPos 2000 and endPos 8000, position 8000 or 1500
                            // seeks to 2000. tick still gets the position read before the seek.
                            if ((this >= endPos || this < startPos) && isRepeat) {
                                player?.seekTo(startPos)
                            }

                            tick(this)
                        }
                    }
                    delay(frequency)
                }
            }
        }
    }

    /**
     * progressPos is a percentage of trackDuration: 25 on a 60000 ms track seeks to 15000 ms.
     * Multiplying before dividing keeps the Long precision.
     */
    override fun seekTo(progressPos: Int) {
        player?.seekTo(progressPos * trackDuration / 100)
    }

    override fun removeCurrentPositionUpdates() {
        repeatJob?.cancel()
    }

    override fun setVolume(volume: Float) {
        player?.setVolume(volume)
    }

    /**
     * Range bounds are mapped onto trackDuration. They only matter for the jump-back check during
     * position polling.
     */
    override fun setRange(range: Range<Float>) {
        val utils = CalculationsUtils
        startPos = cv.a_2.o(
            utils.correlatePosition(
                range.lower,
                trackDuration
            )
        )
        endPos = cv.a_2.o(
            utils.correlatePosition(
                range.upper,
                trackDuration
            )
        )
    }

    /**
     * Read on every poll, so the change applies at the next tick without restarting updates.
     */
    override fun repeat(isRepeat: Boolean) {
        this.isRepeat = isRepeat
    }

    companion object {
        private const val TAG = "EditMusicExoPlayer"
    }
}
