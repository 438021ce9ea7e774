/*
 * Runs a dedicated thread that feeds audio frames to an AVPlayerAudioOutput and reports the played
 * position to AVMusicPlayerSync. Callers queue Samples, Flush and Release events through write,
 * flush and release, and run handles them in queue order on the sink thread. handleFrame writes
 * each frame in pieces. While paused with a full output, it blocks on playingStartCondition. flush
 * cancels the frame in progress through a volatile flag plus a signal. release flushes, ends the
 * loop and joins the thread before releasing the output.
 */
package com.fenriro.sdk.playback.internal.avplayer.audio

import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.media.AudioSamplesHolder
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.core.media.SimpleAudioSamplesHolder
import com.fenriro.sdk.playback.internal.PlayerAudioFrameListener
import com.fenriro.sdk.playback.internal.avplayer.sync.AVMusicPlayerSync
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Handles control of <code>audioOutput.write()</code> function calls
 */
@Suppress("MemberVisibilityCanBePrivate")
internal class AudioSink(
    private val sync: AVMusicPlayerSync,
    private val audioListener: PlayerAudioFrameListener?,
    private val onBufferReleased: () -> Unit,
    private val audioOutput: AVPlayerAudioOutput
) : Thread("AVPlayerAudioSink") {


    sealed class Event {
        data class Samples(val holder: AudioSamplesHolder) : Event()
        data class Flush(val latch: CountDownLatch?) : Event()
        object Release : Event()
    }


    /**
     * Set by flush and cleared by handleFlush. While it is set, the write loop stops and
     * notifySync reports nothing.
     */
    @Volatile
    private var isCurrentFrameCanceled = false

    @Volatile
    private var playing = false

    private val playingLock = ReentrantLock()
    private val playingStartCondition = playingLock.newCondition()
    private val eventsQueue = LinkedBlockingQueue<Event>(Integer.MAX_VALUE)

    /**
     * The output plays only if both the sync and the sink's own playing flag allow it, so the sync
     * cannot resume a paused sink.
     */
    private val syncPlaybackCallback: (Boolean) -> Unit = { isPlaying ->
        playingLock.withLock {
            audioOutput.setPlaying(isPlaying && playing)
        }
    }

    /**
     * Base timestamp for played positions. handleFlush sets it to Rational(-1), and the next frame
     * replaces it when its numerator is -1.
     */
    @Volatile
    private var firstSamplesTimestampSec: Rational = Rational()

    private var previousPlayedTimestamp: Rational = Rational(-1)


    /**
     * @return <code>true</code> if playback is requested, <code>false</code> otherwise
     */
    val isPlaying: Boolean get() = playing

    fun flush(latch: CountDownLatch? = null) {
        val framesEventsToCancel = ArrayList<Event>()
        // Queued samples are released unplayed. Older flush latches are counted down because the
        // new Flush supersedes them. A pending Release is put back in the queue so the loop still
        // ends.
        eventsQueue.drainTo(framesEventsToCancel)

        framesEventsToCancel.forEach { evt ->
            when (evt) {
                is Event.Samples -> evt.holder.release()
                is Event.Flush -> evt.latch?.countDown()
                is Event.Release -> eventsQueue.put(evt)
            }
        }

        isCurrentFrameCanceled = true
        playingLock.withLock {
            // it could be blocked inside write or it could be just in queue
            // so just unblock 'if it maybe' and do the flush outside.
            playingStartCondition.signalAll()
        }
        sync.onAudioFrameProcessedCanceled()
        eventsQueue.put(Event.Flush(latch))
    }

    /**
     * Holds playingLock so the reset cannot interleave with setPlaying or the sync callback.
     */
    private fun handleFlush(latch: CountDownLatch?) {
        playingLock.withLock {
            audioListener?.flush()
            sync.resetAudio()
            audioOutput.flush()
            this.firstSamplesTimestampSec = Rational(-1)
            previousPlayedTimestamp = Rational(-1)
            isCurrentFrameCanceled = false
            latch?.countDown()
        }
    }

    private fun handleFrame(frame: AudioSamplesHolder) {
        val buffer = frame.buffer
        if (firstSamplesTimestampSec.num == -1L) {
            firstSamplesTimestampSec = frame.timestampSec
        }

        // put consumes the source, so both buffers are rewound: the copy for the listener and the
        // source for writing.
        audioListener?.let { listener ->
            val audioBuffer = ByteBuffer.allocateDirect(buffer.remaining())
            audioBuffer.put(buffer)
            audioBuffer.rewind()
            buffer.rewind()

            listener.onAudioFrameReceived(
                SimpleAudioSamplesHolder(
                    timestampSec = frame.timestampSec,
                    buffer = audioBuffer
                )
            )
        }

        // The frame may be written in several parts until it is fully consumed or canceled

        while (buffer.hasRemaining() && !isCurrentFrameCanceled) {
            // write may take only part of the buffer and advance its position. notifySync reports
            // progress after each part.
            audioOutput.write(buffer)
            notifySync()
            // Waits only when the output reports no room. While playing, the loop keeps retrying
            // writes instead.
            if (!playing && !isCurrentFrameCanceled && !audioOutput.getCanWriteMore()) {
                playingLock.withLock {

                    // while paused with a full output buffer, block until playback resumes
                    // or the current frame is canceled
                    while (!playing && !isCurrentFrameCanceled) {
                        playingStartCondition.await()
                    }
                }
            }
        }
        // Runs for canceled frames too, so every holder taken from the queue is released.
        frame.release()
        onBufferReleased()
    }

    private fun notifySync() {
        val lastTimestamp = getLastPlayedTimestamp()
        if (isCurrentFrameCanceled) return
        if (lastTimestamp == previousPlayedTimestamp) return
        if (lastTimestamp == null) return
        previousPlayedTimestamp = lastTimestamp
        sync.onAudioFrameProcessed(lastTimestamp, syncPlaybackCallback)
    }

    /**
     * Example: a first timestamp of 10 s, a head of 24000 frames and a sample rate of 48000 give
     * 10.5 s. A negative head yields null.
     */
    fun getLastPlayedTimestamp(): Rational? {
        val playbackHeadPosition = audioOutput.getPlaybackPositionFrames()
        if (playbackHeadPosition < 0) return null
        // the played position in frames is offset by the timestamp of the first samples
        return (firstSamplesTimestampSec + Rational(playbackHeadPosition, RecordingParams.getAudioSampleRate().toLong()))
    }

    /**
     * Joining before audioOutput.release keeps the sink thread from touching a released output.
     */
    fun release() {
        audioOutput.setPlaying(false)
        flush()
        eventsQueue.put(Event.Release)
        join()
        audioOutput.release()
    }

    override fun run() {
        loop@ while (true) {

            when (val evt = eventsQueue.take()) {
                is Event.Samples -> handleFrame(evt.holder)
                is Event.Flush -> handleFlush(evt.latch)
                is Event.Release -> break@loop
            }
        }
    }

    /**
     * Repeated values are ignored. Starting playback wakes a write loop that is waiting on a full
     * output.
     */
    fun setPlaying(play: Boolean) {
        playingLock.withLock {
            if (playing != play) {
                playing = play
                audioOutput.setPlaying(play)
                if (play)
                    playingStartCondition.signalAll()
            }
        }
    }

    /**
     * The sink now owns the holder and releases it after writing it, or when a flush drops it.
     */
    fun write(frame: AudioSamplesHolder) {
        eventsQueue.put(Event.Samples(frame))
    }
}
