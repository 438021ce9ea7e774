/*
 * Previews one audio source with ExoPlayer, reports the playback position and can loop a sub-range
 * of the track. setSource builds the media source and resets the range to the whole track. prepare
 * then creates a player from that source, and start, pause, seekTo and setVolume drive it until
 * release drops it. setRange narrows the loop bounds and repeat switches looping on.
 * requestCurrentPositionUpdates runs a polling job that enforces those bounds and passes each
 * position to a callback, sharing these fields with the other calls.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

import android.content.Context
import android.net.Uri
import android.util.Log
import android.util.Range
import com.fenriro.android.sdk.ve.timeline.music.EditMusicPlayer
import com.fenriro.sdk.core.ext.CalculationsUtils
import com.fenriro.sdk.core.media.DurationExtractor
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.IOException
import kotlin.math.roundToLong

internal class EditMusicExoPlayer(
    val context: Context,
    private val audioDurationExtractor: DurationExtractor,
) : EditMusicPlayer {

    private var videoSource: MediaSource? = null
    private var player: ExoPlayer? = null
    private var repeatJob: Job? = null
    private var currentUri: Uri = Uri.EMPTY

    /**
     * These are the loop bounds in milliseconds; a position outside them causes a jump back to
     * startPos only while isRepeat is set.
     */
    private var startPos: Long = 0
    private var endPos: Long = 0
    private var trackDuration: Long = 0
    private var isRepeat: Boolean = false

    override fun getCurrentUri(): Uri? = currentUri

    override fun isPlaying(): Boolean = player?.isPlaying ?: false

    override fun setSource(context: Context, uri: Uri, sourceDurationMs: Long) {
        currentUri = uri

        val dataSourceFactory = DefaultDataSource.Factory(context)
        val extractorsFactory = DefaultExtractorsFactory()
        synchronized(extractorsFactory) {
            extractorsFactory.setConstantBitrateSeekingEnabled(true)
        }
        val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()
        val mediaItemBuilder = MediaItem.Builder()
        mediaItemBuilder.setUri(uri)
        val mediaItem = mediaItemBuilder.build()
        // The factory gives protected content its DRM session manager.
        videoSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            .setContinueLoadingCheckIntervalBytes(1048576)
            .createMediaSource(mediaItem)

        // A non-positive duration is read from the file instead. A failed read leaves 0, and then
        // seekTo always lands at position 0.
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

        // A new source always starts with the loop range covering the full track, replacing any
        // earlier setRange.
        trackDuration = finalSourceDurationMs
        startPos = 0
        endPos = finalSourceDurationMs
    }

    override fun prepare() {
        // A new player is built on each call and takes the source set earlier, so setSource must
        // come first; without a source the player stays empty.
        player = ExoPlayer.Builder(context).build().apply {
            videoSource?.let { source ->
                setMediaSource(source)
                prepare()
            }
        }
    }

    override fun start() {
        player?.playWhenReady = true
    }

    override fun pause() {
        player?.playWhenReady = false
    }

    override fun release() {
        player?.apply {
            stop()
            clearMediaItems()
            release()
        }
        // After this, every player call is a no-op until prepare runs again.
        player = null
    }

    override fun requestCurrentPositionUpdates(frequency: Long, tick: (Long) -> Unit) {
        // Only one polling job runs at a time; a new request replaces the old one.
        repeatJob?.cancel()
        repeatJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                player?.let { currentPlayer ->
                    launch(Dispatchers.Main) {
                        with(currentPlayer.currentPosition) {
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

    override fun seekTo(progressPos: Int) {
        // progressPos is a percentage of the track: 50 on a 240000 ms track seeks to 50 * 240000 /
        // 100 = 120000 ms.
        player?.seekTo(progressPos * trackDuration / 100)
    }

    override fun removeCurrentPositionUpdates() {
        repeatJob?.cancel()
    }

    override fun setVolume(volume: Float) {
        player?.volume = volume
    }

    override fun setRange(range: Range<Float>) {
        val utils = CalculationsUtils
        startPos = utils.correlatePosition(
                range.lower,
                trackDuration
            ).roundToLong()
        endPos = utils.correlatePosition(
                range.upper,
                trackDuration
            ).roundToLong()
    }

    override fun repeat(isRepeat: Boolean) {
        this.isRepeat = isRepeat
    }

    companion object {
        private const val TAG = "EditMusicExoPlayer"
    }
}
