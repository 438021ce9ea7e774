/*
 * Records one MP4 file: frames drawn to the input surface are encoded by a video codec, samples
 * from the audio encoder thread go into an audio codec, and two drain threads move the encoded
 * output into the muxer. The calls go in this order: prepare, then startRecording, then
 * frameAvailableSoon for each drawn frame, then stopRecording, and last waitForFinish, which joins
 * the threads and releases everything. The muxer starts only after every expected track has given
 * its format, and until then the drains block before writing. Any drain error sets isFailed, wakes
 * every waiter and is reported through the handler.
 */
package com.fenriro.sdk.core.encoding

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import android.util.Size
import android.view.Surface
import com.fenriro.sdk.core.RecordingCompletedListener
import com.fenriro.sdk.core.encoding.sync.EncoderAudioVideoStartSync
import com.fenriro.sdk.core.encoding.sync.EncoderVideoSync
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.media.RecordingParams
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Encodes one video file: a video encoder fed through its input [Surface], an audio encoder fed by
 * the thread that [audioThreadFactory] starts, and a [MediaMuxer] that writes both tracks once each
 * encoder has given its output format.
 *
 * @param timeBaseNs presentation time (ns) of the file's start; null takes the moment recording starts
 * @param speed recording speed; audio timestamps are scaled by 1/speed like the video's
 * @param videoFormat the encoder format; null makes the recording format for [videoSize]
 */
class MediaMuxerWrapper(
    private val completedListener: RecordingCompletedListener?,
    private val recordingListenerHandler: RecordingListenerHandler?,
    private val audioThreadFactory: AudioEncoderThreadFactory,
    private val outputPath: String,
    private val audioEncodeData: AudioEncodeData,
    private val videoSync: EncoderVideoSync?,
    timeBaseNs: Long?,
    private val speed: Float,
    videoFormat: MediaFormat?,
    private val videoSize: Size
) {
    private val videoFormat: MediaFormat =
        videoFormat ?: RecordingParams.prepareVideoFormatForRecording(videoSize, 1f)

    /**
     * One lock guards the muxer, the track indexes and the frame counters; muxerStartedCondition
     * wakes drains waiting for the muxer to start, and frameCondition wakes the video drain
     * thread.
     */
    private val lock = ReentrantLock()
    private val muxerStartedCondition = lock.newCondition()
    private val frameCondition = lock.newCondition()

    private var muxer: MediaMuxer? = null
    private var videoEncoder: MediaCodec? = null
    private var audioEncoder: MediaCodec? = null
    /**
     * The track index stays -1 until that encoder reports its output format and the track is added
     * to the muxer.
     */
    private var videoTrack = -1
    private var audioTrack = -1
    private var isMuxerStarted = false
    /**
     * This counts the frames drawn since the video drain last woke, and the drain resets it to 0
     * each time.
     */
    private var pendingFrames = 0
    private var isVideoInputEnded = false

    @Volatile
    private var isFailed = false

    @Volatile
    private var isStopped = false

    private var videoDrainThread: Thread? = null
    private var audioDrainThread: Thread? = null
    private var audioThread: AudioEncoderThread? = null
    /**
     * Written by the video drain; used for the audio end-of-stream time and for the reported
     * duration.
     */
    private var lastVideoPtsUs = 0L

    /** Presentation time (ns) of the start of the file. */
    var recordBaseFrame: Long = timeBaseNs ?: 0L
        private set

    /** Holds the video back until the microphone gives its first samples. */
    val startSync: EncoderAudioVideoStartSync? =
        if (audioEncodeData.getMicAudioSource() != null) EncoderAudioVideoStartSync() else null

    /** The encoder's input surface; valid after [prepare]. */
    lateinit var inputSurface: Surface
        private set

    /** Where the audio sources send their samples; null without audio or before [startRecording]. */
    val audioSender: AudioDataSender?
        get() = audioThread?.sender

    /**
     * When this is false, no audio encoder is made and the muxer starts without waiting for an
     * audio track.
     */
    private val hasAudio: Boolean get() = !audioEncodeData.isEmpty()

    /**
     * Creates the muxer and the encoders. Throws when a codec or the output file can't be had.
     */
    @Throws(IOException::class)
    fun prepare() {
        // Makes the output folder first, because MediaMuxer cannot create the file inside a folder
        // that does not exist.
        File(outputPath).parentFile?.mkdirs()
        muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        try {
            videoEncoder = MediaCodec.createEncoderByType(requireNotNull(videoFormat.getString(MediaFormat.KEY_MIME))).apply {
                // The field is set inside apply, before configure, so that if configure throws,
                // the catch below can still release this codec.
                videoEncoder = this
                configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                inputSurface = createInputSurface()
            }
            if (hasAudio) {
                audioEncoder = MediaCodec.createEncoderByType(RecordingParams.getAudioMIME()).apply {
                    audioEncoder = this
                    configure(RecordingParams.getAudioFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                }
            }
        } catch (e: Exception) {
            // Each release is wrapped in runCatching so one failing release does not stop the
            // others; the fields are then cleared, and the error is rethrown to the caller.
            runCatching { audioEncoder?.release() }
            runCatching { videoEncoder?.release() }
            runCatching { muxer?.release() }
            if (::inputSurface.isInitialized) runCatching { inputSurface.release() }
            audioEncoder = null
            videoEncoder = null
            muxer = null
            throw e
        }
    }

    fun startRecording() {
        // 0 means no base was given, so the file's timeline starts at this moment.
        if (recordBaseFrame == 0L) {
            recordBaseFrame = System.nanoTime()
        }
        videoEncoder?.start()
        // The video drain thread starts even before the first frame; it sleeps on frameCondition
        // until frameAvailableSoon or stopRecording wakes it.
        videoDrainThread = Thread({ drainVideo() }, "MuxerVideoDrain").apply { start() }
        audioEncoder?.let { encoder ->
            encoder.start()
            audioDrainThread = Thread({ drain(encoder, isVideo = false) }, "MuxerAudioDrain").apply { start() }
            // The audio encoder thread starts only after its codec and drain thread are running,
            // so the first buffers it sends have somewhere to go.
            audioThread = audioThreadFactory.startAndGet(audioInput, audioListener)
        }
        recordingListenerHandler?.sendRecordingChanged(true)
    }

    /**
     * Tells the encoder thread that a frame was drawn to [inputSurface].
     *
     * @throws IllegalStateException when the encoding has already failed or stopped
     */
    fun frameAvailableSoon() {
        // Both flags are volatile, so this caller sees a failure or stop made on a drain thread
        // without taking the lock.
        check(!isFailed) { "Video encoding failed" }
        check(!isStopped) { "Recording is stopped" }
        lock.withLock {
            pendingFrames++
            frameCondition.signalAll()
        }
    }

    fun onVideoEncodingFailed() {
        isFailed = true
        stopRecording()
    }

    /** Ends the input of both encoders; the files is finished on the drain threads. */
    fun stopRecording() {
        // A second call, such as stopRecording after onVideoEncodingFailed, returns here and does
        // nothing.
        if (isStopped) return
        isStopped = true
        // The audio thread stops on its own queue, and its stopEncoding later queues the audio end
        // of stream.
        audioThread?.requestStop()
        lock.withLock {
            isVideoInputEnded = true
            frameCondition.signalAll()
        }
        recordingListenerHandler?.sendRecordingChanged(false)
    }

    /**
     * This joins only the audio thread; the drain threads may still be writing.
     */
    fun waitForAudioFinished() {
        audioThread?.join()
    }

    /** Waits until the file is written, then reports it. */
    fun waitForFinish() {
        // The audio thread is joined first, because its end queues the audio end of stream that
        // the audio drain thread waits for; release runs only after all three threads are done.
        audioThread?.join()
        videoDrainThread?.join()
        audioDrainThread?.join()
        release()
    }

    private val audioInput = object : AudioEncoderThread.Encoder {
        // The input is copied in pieces sized by the codec's free buffers, and all pieces of one
        // call share the same timestamp. A dequeue timeout just retries, and the loop gives up
        // only on failure.
        override fun processBuffer(input: ByteBuffer, presentationTimeUs: Long) {
            val encoder = audioEncoder ?: return
            val ptsUs = adjustAudioTimestampUs(presentationTimeUs)
            while (input.hasRemaining() && !isFailed) {
                val index = encoder.dequeueInputBuffer(TIMEOUT_US)
                if (index < 0) continue
                val buffer = requireNotNull(encoder.getInputBuffer(index))
                buffer.clear()
                val length = minOf(buffer.remaining(), input.remaining())
                val slice = input.duplicate()
                slice.limit(input.position() + length)
                buffer.put(slice)
                input.position(input.position() + length)
                encoder.queueInputBuffer(index, 0, length, ptsUs, 0)
            }
        }

        override fun stopEncoding() {
            val encoder = audioEncoder ?: return
            var index = -1
            // Waits for a free input slot unless the encoding failed, then queues an empty
            // end-of-stream buffer stamped with the last video time.
            while (index < 0 && !isFailed) {
                index = encoder.dequeueInputBuffer(TIMEOUT_US)
            }
            if (index >= 0) {
                encoder.queueInputBuffer(index, 0, 0, lastVideoPtsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            }
        }
    }

    private val audioListener = object : AudioEncoderThread.EncoderListener {
        override fun onAudioEncodingFinished() {
            Log.d(TAG, "Audio encoding finished for $outputPath")
        }
    }

    /** Audio comes with the time of its source; it is placed on the file's timeline, sped up like the video. */
    private fun adjustAudioTimestampUs(timestampUs: Long): Long {
        // For example, with a base of 2,000,000,000 ns, which is 2,000,000 µs, and a speed of 2, a
        // sample at 3,000,000 µs maps to 2,000,000 + 1,000,000 / 2 = 2,500,000 µs. A sample
        // earlier than the base, or with no base, is just divided by the speed.
        val baseUs = TimeUnit.NANOSECONDS.toMicros(recordBaseFrame)
        return if (timestampUs >= baseUs && baseUs > 0) {
            baseUs + ((timestampUs - baseUs) / speed).toLong()
        } else {
            (timestampUs / speed).toLong()
        }
    }

    private fun drainVideo() {
        val encoder = videoEncoder ?: return
        try {
            while (true) {
                val endInput = lock.withLock {
                    // Frames that arrive while the drain is busy are merged, since one
                    // drainAvailable pass writes whatever the encoder has ready.
                    while (pendingFrames == 0 && !isVideoInputEnded) {
                        frameCondition.await()
                    }
                    pendingFrames = 0
                    isVideoInputEnded
                }
                if (endInput) {
                    // After the input has ended, the surface encoder is told there is no more
                    // input, and its output is drained until the end-of-stream buffer comes out.
                    encoder.signalEndOfInputStream()
                    drain(encoder, isVideo = true)
                    break
                }
                drainAvailable(encoder, isVideo = true)
                videoSync?.setVideoEncoded()
            }
        } catch (e: Exception) {
            fail(e)
        } finally {
            // This runs once more on exit, whether the loop ended normally or threw.
            videoSync?.setVideoEncoded()
        }
    }

    /** Drains until the end of the stream. */
    private fun drain(encoder: MediaCodec, isVideo: Boolean) {
        try {
            // This loops until drainAvailable sees the end of the stream, or until a failure from
            // any thread stops it.
            while (!drainAvailable(encoder, isVideo) && !isFailed) {
                // keeps draining until the end of stream comes out
            }
        } catch (e: Exception) {
            fail(e)
        }
    }

    /**
     * Writes what the encoder has ready. Returns true once the end of the stream came out.
     */
    private fun drainAvailable(encoder: MediaCodec, isVideo: Boolean): Boolean {
        val info = MediaCodec.BufferInfo()
        while (true) {
            val index = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
            when {
                // It returns false when nothing is ready within TIMEOUT_US; other negative indexes
                // only loop again.
                index == MediaCodec.INFO_TRY_AGAIN_LATER -> return false
                index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> addTrack(encoder.outputFormat, isVideo)
                index >= 0 -> {
                    val data = requireNotNull(encoder.getOutputBuffer(index))
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                        // Codec config data is not written as a sample, because the muxer already
                        // gets it through the output format.
                        info.size = 0
                    }
                    if (info.size > 0) {
                        val track = awaitMuxerTrack(isVideo)
                        data.position(info.offset)
                        data.limit(info.offset + info.size)
                        if (isVideo) {
                            lastVideoPtsUs = info.presentationTimeUs
                        }
                        // The write takes the lock because both drain threads share the one muxer.
                        lock.withLock { muxer?.writeSampleData(track, data, info) }
                    }
                    encoder.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return true
                }
            }
        }
    }

    private fun addTrack(format: MediaFormat, isVideo: Boolean) = lock.withLock {
        val muxer = requireNotNull(muxer)
        if (isVideo) videoTrack = muxer.addTrack(format) else audioTrack = muxer.addTrack(format)
        // The muxer starts once the video track and, when there is audio, the audio track are
        // added, since MediaMuxer takes no new tracks after start.
        if (videoTrack >= 0 && (!hasAudio || audioTrack >= 0)) {
            muxer.start()
            isMuxerStarted = true
            muxerStartedCondition.signalAll()
        }
    }

    private fun awaitMuxerTrack(isVideo: Boolean): Int = lock.withLock {
        // Waits in TIMEOUT_US slices until the muxer starts or a failure wakes it, then returns
        // the index held for this stream.
        while (!isMuxerStarted && !isFailed) {
            muxerStartedCondition.await(TIMEOUT_US, TimeUnit.MICROSECONDS)
        }
        if (isVideo) videoTrack else audioTrack
    }

    private fun fail(e: Exception) {
        Log.e(TAG, "Encoding of $outputPath failed", e)
        isFailed = true
        // Ending the video input and waking both conditions lets the video drain and any drain
        // blocked on the muxer exit instead of waiting.
        lock.withLock {
            isVideoInputEnded = true
            frameCondition.signalAll()
            muxerStartedCondition.signalAll()
        }
        recordingListenerHandler?.sendRecordingError(e)
    }

    private fun release() {
        // The outcome is read before the teardown, so that an error while releasing does not
        // change the result reported for the file.
        val success = !isFailed
        runCatching { videoEncoder?.stop() }
        runCatching { videoEncoder?.release() }
        runCatching { audioEncoder?.stop() }
        runCatching { audioEncoder?.release() }
        // The muxer is stopped only if it was started, because MediaMuxer throws when stop is
        // called before start.
        runCatching { if (isMuxerStarted) muxer?.stop() }
        runCatching { muxer?.release() }
        runCatching { inputSurface.release() }
        videoEncoder = null
        audioEncoder = null
        muxer = null
        val file = File(outputPath)
        // The completed listener is called on both success and failure, with the failure flag and
        // the file, but the handler hears of completion only on success.
        completedListener?.onRecordingCompleted(isFailed, file)
        if (success) {
            // For example, with a base of 2,000,000 µs and a last video time of 12,500,000 µs, the
            // 10,500,000 µs difference goes to micro2milli as the recorded duration.
            recordingListenerHandler?.sendRecordingCompleted(
                RecordedVideoInfo(outputPath, CoreTimeUtils.micro2milli(lastVideoPtsUs - TimeUnit.NANOSECONDS.toMicros(recordBaseFrame)))
            )
        }
    }

    companion object {
        private const val TAG = "MediaMuxerWrapper"
        private const val TIMEOUT_US = 10_000L
    }
}
