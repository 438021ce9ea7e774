package com.fenriro.sdk.veui.data

import android.content.Context
import android.net.Uri
import android.util.Log
import com.fenriro.sdk.core.data.AudioPlayer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * An adapter for Exoplayer with [AudioPlayer].
 *
 *
 * Note that ExoAudioPlayer's media player operations run on
 * Main thread: every call to [doInPlayerScope] with actual operation
 * launches a task in [playerScope], a main scope that is recreated after [release].
 *
 *
 * [startUpdateJob] launches the playback position polling loop.
 * That loop runs on [Dispatchers.Default], the listener is called on [Dispatchers.Main].
 *
 */
class ExoAudioPlayer(private val  context: Context) : AudioPlayer {

    private var player: ExoPlayer? = null
    private var playerScope: CoroutineScope? = MainScope()
    private var positionUpdateListener: ((Long) -> Unit)? = null
    private var positionUpdateJob: Job? = null // Job for a new [CoroutineScope]
    /**
     * Unsynchronized lazy is enough because it is only read inside blocks run on the main scope.
     */
    private val extractorFactory by lazy(LazyThreadSafetyMode.NONE) {
        val dataSourceFactory = DefaultDataSource.Factory(context)
        val extractorsFactory = DefaultExtractorsFactory()
            .also { it.setConstantBitrateSeekingEnabled(true) }
        ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
    }

    override fun hasTrack(): Boolean {
        // Playback state 1 or an empty playlist means the player holds no track
        return player?.let { it.playbackState != 1 && it.mediaItemCount > 0 } ?: false
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    override fun prepareTrack(uri: Uri) {
        Log.d(TAG, "prepareTrack - ${uri.path}")
        doInPlayerScope {
            val source = extractorFactory.createMediaSource(MediaItem.Builder().setUri(uri).build())
            val lPlayer = player
            // An existing player is reused for the new track and rewound to 0 before being
            // prepared again.
            if (lPlayer != null) {
                lPlayer.setMediaSource(source, true)
                lPlayer.seekTo(0)
                lPlayer.prepare()

            } else {
                player = ExoPlayer.Builder(context).build().also {
                    it.prepare()
                    it.setMediaSource(source, true)
                }
            }
        }
    }

    override fun play(repeat: Boolean, fromMs: Long) {
        Log.d(TAG, "play")
        doInPlayerScope {
            player?.let {
                it.repeatMode = if (repeat) 2 else 0
                it.seekTo(fromMs)
                it.play()
            }
        }
    }

    override fun pause() {
        Log.d(TAG, "pause")
        doInPlayerScope {
            player?.pause()
        }
    }

    override fun reset(stop: Boolean) {
        Log.d(TAG, "reset(stop=$stop)")
        doInPlayerScope {
            player?.let {
                if (stop) {
                    it.stop()
                } else {
                    it.pause()
                }
                it.clearMediaItems()
            }
        }
    }

    override fun setSpeed(speed: Float) {
        doInPlayerScope {
            player?.playbackParameters = PlaybackParameters(speed)
        }
    }

    override fun seekTo(positionMs: Long) {
        doInPlayerScope {
            player?.seekTo(positionMs)
        }
    }

    override fun repeat(flag: Boolean) {
        doInPlayerScope {
            player?.repeatMode = if (flag) 2 else 0
        }
    }

    override fun setPositionUpdateListener(listener: (Long) -> Unit) {
        positionUpdateListener = listener
        startUpdateJob()
    }

    override fun removePositionUpdateListener() {
        positionUpdateListener = null
    }

    private fun startUpdateJob() {
        positionUpdateJob?.cancel()
        // Any earlier loop is cancelled first so only one polls at a time. The listener is read on
        // every tick, so removing it stops callbacks but not the loop; only release cancels it.
        positionUpdateJob = CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.LAZY) {
            while (isActive) {
                positionUpdateListener?.let {
                    // Each tick posts the position to Main; with no player the listener gets 0.
                    launch(Dispatchers.Main) {
                        it(player?.currentPosition ?: 0L)
                    }
                }
                delay(POSITION_UPDATE_DELAY_MS)
            }
        }.also {
            // Start the job immediately
            it.start()
        }
    }

    override fun release() {
        Log.d(TAG, "release")
        doInPlayerScope {
            removePositionUpdateListener()
            positionUpdateJob?.cancel()
            positionUpdateJob = null
            player?.release()
            player = null
        }
        // The old scope is cancelled only after the block above has run; the null makes the
        // next call start a new scope, so blocks queued after this call still run.
        playerScope?.let { scope -> scope.launch { scope.cancel() } }
        playerScope = null
    }

    /**
     * Blocks run on Main in call order; once release has cleared the scope a new one is made, so
     * later calls still run.
     */
    private fun doInPlayerScope(block: () -> Unit) {
        if (playerScope == null) {
            playerScope = MainScope() // Player scope restart
        }
        playerScope?.launch { block.invoke() }
    }

    companion object {
        private const val TAG = "ExoAudioPlayer"
        /**
         * 33 ms gives roughly 30 position updates per second.
         */
        private const val POSITION_UPDATE_DELAY_MS = 33L
    }
}
