/*
 * Plays one media file for picture-in-picture on a work thread with its own EGL context that
 * shares objects with the caller's. Each decoded video frame is drawn into an offscreen frame
 * buffer, and update() exposes that buffer's texture to the caller. Decoded audio is forwarded to
 * an AudioDataSender with new timestamps. Video arrives through videoFrameListener, while
 * audioFrameListener posts audio to audioHandler so frames and flushes are handled in message
 * order. A one-permit semaphore keeps frame drawing and texture reading apart, and the code needs
 * init to run before any audio arrives.
 */
package com.fenriro.sdk.playback.pip

import android.content.Context
import android.opengl.GLES20
import android.os.Handler
import android.os.Message
import android.util.Size
import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.encoding.AudioDataSender
import com.fenriro.sdk.core.encoding.AudioEncodeSourceParams
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.gl.EglCore
import com.fenriro.sdk.core.gl.EglSurfaceBase
import com.fenriro.sdk.core.gl.OffscreenSurface
import com.fenriro.sdk.core.gl.RenderBuffer
import com.fenriro.sdk.core.gl.draw.GLDrawTextureRGB
import com.fenriro.sdk.core.gl.draw.GLDrawTextureYUV
import com.fenriro.sdk.core.media.AudioSamplesHolder
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.core.pip.PictureInPictureDrawData
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams
import com.fenriro.sdk.core.pip.params.PiPParamsSourceType
import com.fenriro.sdk.core.threads.BaseWorkThread
import com.fenriro.sdk.playback.internal.PlayerAudioFrameListener
import com.fenriro.sdk.playback.internal.PlayerVideoFrameListener
import com.fenriro.sdk.playback.internal.PlayerVideoFrameListener.Frame
import com.fenriro.sdk.playback.internal.avplayer.AVPlayerFactory
import com.fenriro.sdk.playback.internal.avplayer.AVPlayerWrapper
import com.fenriro.sdk.playback.internal.avplayer.audio.AVPlayerAudioOutputType
import com.fenriro.sdk.ve.data.VideoBackgroundType
import com.fenriro.sdk.ve.data.VideoDrawParams
import com.fenriro.sdk.ve.data.VideoScaleType
import com.fenriro.sdk.ve.domain.TimeBundle
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.processing.MediaPositionExtractor
import java.util.LinkedList
import java.util.concurrent.Semaphore
import kotlin.properties.Delegates

internal class AVPlayerPiPSource(
    private val context: Context,
    playerAudioOutputType: AVPlayerAudioOutputType,
    private val shared: EglCore
) : BaseWorkThread<SourceHandler>("AVPlayerPiPSource") {

    companion object {
        private const val MSG_AUDIO_FRAME = 1
        private const val MSG_AUDIO_FLUSH = 2
    }

    /**
     * Always reports EXTRA.
     */
    val type: PiPParamsSourceType
        get() = PiPParamsSourceType.EXTRA

    /**
     * These GL objects are created on the first frame that needs them and are freed in
     * postRunClear.
     */
    private var externalTexDrawer: GLDrawTextureRGB? = null
    private var yuvDrawer: GLDrawTextureYUV? = null
    private var frameBuffer: RenderBuffer? = null
    private val player = AVPlayerFactory(context, playerAudioOutputType).providePlayerWrapper()

    /**
     * prepareToPlay sets this to false, and the first non-null video frame after that sets it back
     * to true. It is volatile so that a write from the frame callback is visible to other threads.
     */
    @Volatile
    var isReadyToPlay: Boolean = false
    /**
     * The frame callbacks and the update/onUpdateFinished pair share this single permit. A new
     * frame is therefore never drawn into frameBuffer while a caller holds its texture, and the
     * reverse also holds.
     */
    private val frameMutex: Semaphore = Semaphore(1)
    private val videoFrameListener = object : PlayerVideoFrameListener {
        override fun onBeginVideoFrameReceive() {
            // The permit is returned only at the end of onVideoFrameReceived, so each begin call
            // must be followed by exactly one receive call.
            frameMutex.acquire()
        }

        override fun onVideoFrameReceived(frame: Frame?) {
            frame?.let {

                // The first frame after prepareToPlay marks the source ready and saves the
                // player's current time as the audio trim point. The time is divided by 1000, so
                // 1500 becomes 3/2 s.
                if (!isReadyToPlay) {
                    isReadyToPlay = true
                    audioStartOffsetSec = Rational(player.getCurrentTimeBundle().time.toLong(), 1000L)
                }

                player.setDrawSize(it.params.displaySize)
                initFrameBufferIfNeeded(it.params.displaySize)
                drawFrame(it)
            }

            // The permit is released even for a null frame, so update() is not left waiting.
            frameMutex.release()
        }

        private fun initFrameBufferIfNeeded(size: Size) {
            // Recreate the frame buffer when the frame size changes
            if (frameBuffer?.width != size.width || frameBuffer?.height != size.height) {
                // When no buffer exists yet, both comparisons see null and are true, so the first
                // frame always allocates one.
                frameBuffer?.release()
                frameBuffer = RenderBuffer.prepareFrameBuffer(size)
                BnBGLUtils.bindFrameBuffer(size, requireNotNull(frameBuffer))
            }
        }

        private fun drawFrame(frame: Frame) {
            // Each drawer is made on the first frame of its kind and then reused. RGB frames carry
            // one texture, and YUV frames carry a texture set plus a color format.
            when (frame) {
                is Frame.Rgb -> {
                    if (externalTexDrawer == null) {
                        externalTexDrawer = GLDrawTextureRGB(true)
                    }
                    externalTexDrawer?.draw(
                        true,
                        frame.tex,
                        frame.params.vertexMatrix,
                        frame.params.textureMatrix
                    )
                }

                is Frame.Yuv -> {
                    if (yuvDrawer == null) {
                        yuvDrawer = GLDrawTextureYUV()
                    }
                    yuvDrawer?.draw(
                        frame.params.colorFormat,
                        false,
                        frame.textures,
                        frame.params.vertexMatrix,
                        frame.params.textureMatrix
                    )
                }
            }
        }
    }

    // AUDIO
    val audioEncodeParams = AudioEncodeSourceParams.BufferAudio()
    // ref point for audio from this source
    private var audioTimebaseSec = Rational()

    // offset to have audio continuously. init with placeholder value, recalculated from the first kept audio
    private var audioOffsetSec = Rational(-1)

    // offset from the start of the video to trim all audio before that. sec
    private var audioStartOffsetSec: Rational = Rational(0)
    /**
     * Assigned in init. Reading it earlier throws, because a Delegates.notNull property fails when
     * read before assignment.
     */
    private var audioHandler: Handler by Delegates.notNull()
    private var audioSender: AudioDataSender? = null
    /**
     * Holds audio that arrives while no sender is set. play drains it, and a flush releases it.
     */
    private val cachedAudioFrames = LinkedList<AudioSamplesHolder>()
    /**
     * Starts as true, so frames that arrive before play are cached. A play call with a null sender
     * sets it to false, and frames arriving after that are released.
     */
    private var shouldSendAudioFrames = true
    private val audioFrameListener = object : PlayerAudioFrameListener {
        override fun onAudioFrameReceived(frame: AudioSamplesHolder) {
            audioHandler.sendMessage(Message.obtain(audioHandler, MSG_AUDIO_FRAME, frame))
        }

        override fun flush() {
            audioHandler.sendMessage(Message.obtain(audioHandler, MSG_AUDIO_FLUSH))
        }
    }

    fun init() {
        // A Handler built with only a callback binds to the calling thread's Looper, so init must
        // run on a thread that has one.
        audioHandler = Handler { msg ->
            when (msg.what) {
                MSG_AUDIO_FRAME -> {
                    val frame = (msg.obj as AudioSamplesHolder)
                    val sender = audioSender
                    if (!shouldSendAudioFrames) {
                        // release audio sample without sending it
                        frame.release()
                    } else if (sender == null) {
                        cachedAudioFrames.add(frame)
                    } else {
                        sendAudio(sender, frame)
                    }
                }

                // A flush releases cached frames without sending them. Frames already handed to a
                // sender are not touched.
                MSG_AUDIO_FLUSH -> {
                    cachedAudioFrames.forEach { it.release() }
                    cachedAudioFrames.clear()
                }
            }
            true
        }

        player.init(videoFrameListener, audioFrameListener)
    }

    /**
     * The source counts as ready only after input has supplied at least one range.
     */
    private fun isReady(wrapper: AVPlayerWrapper): Boolean {
        return wrapper.getVideoRanges().isNotEmpty()
    }

    private fun sendAudio(audioDataSender: AudioDataSender, frame: AudioSamplesHolder) {
        // A frame that starts before the trim point is cut, so that the forwarded audio begins at
        // the position of the first video frame.
        if (frame.timestampSec < audioStartOffsetSec) {
            // Example with one second at 192000 bytes and 4-byte samples: a trim point of 2.0 s
            // and a frame at 1.99 s give 0.01 s, which is 1920 bytes and already aligned to a
            // sample. The kept part then starts at 1.99 + 1920/192000 = 2.0 s.
            val offsetSec = audioStartOffsetSec - frame.timestampSec
            // Convert the offset to bytes, truncated and aligned down to a whole audio sample,
            // so the trimmed buffer starts exactly at a sample boundary.
            val offsetBytes = (offsetSec * Rational(
                RecordingParams.getOneSecondsBytes().toLong()
            )).toInt().let {
                it - it % RecordingParams.getAudioSampleSize()
            }
            // If the cut reaches the end of the buffer, the whole frame lies before the trim point
            // and is dropped.
            if (offsetBytes < frame.buffer.limit()) {
                // This stores the source time of the first kept byte, which is the frame time plus
                // the duration of the cut bytes. Later frames are shifted by this value so they
                // follow the trimmed one without a gap.
                audioOffsetSec =
                    audioStartOffsetSec - offsetSec + Rational(
                        offsetBytes.toLong(),
                        RecordingParams.getOneSecondsBytes().toLong()
                    )
                frame.buffer.position(offsetBytes)
                // The trimmed remainder is stamped at audioTimebaseSec itself, which is zero time
                // into this source's audio.
                val audioCopy: AudioSamplesHolder =
                    frame.createCopy(
                        timestampSec = audioTimebaseSec,
                        buffer = frame.buffer.slice()
                    )
                audioDataSender.sendAudioData(audioEncodeParams.id, audioCopy)
            } else {
                frame.release()
            }
        } else {
            // When no cut has happened yet, the first kept frame sets the offset and lands exactly
            // on the timebase. For example, with a timebase of 10 s and an offset of 2.0 s, a
            // later frame at 2.5 s is stamped 10.5 s.
            if (audioOffsetSec < Rational(0)) {
                audioOffsetSec = frame.timestampSec
            }
            audioDataSender.sendAudioData(
                audioEncodeParams.id,
                frame.createCopy(timestampSec = audioTimebaseSec + frame.timestampSec - audioOffsetSec)
            )
        }
    }

    /**
     * Only the first entry is used. An empty list clears the player's ranges, which makes isReady
     * false.
     */
    fun input(files: List<PictureInPictureSourceParams>) {
        if (files.isEmpty()) {
            player.putVideoRanges(emptyList())
            return
        }

        val params = files.first()
        // use closes the extractor after it returns the end position in microseconds. micro2milli
        // then turns that value into the range's duration in milliseconds.
        val endPositionNs = MediaPositionExtractor(context, params.uri, true).use {
            it.extractEndPositionMicroSec(Long.MAX_VALUE)
        }

        // The file plays at normal speed, fitted inside the output on a black background.
        val newAVParams = VideoRecordRange(
            durationMs = CoreTimeUtils.micro2milli(endPositionNs),
            speed = 1f,
            sourceUri = files.first().uri,
            type = VideoSourceType.GALLERY,
            drawParams = VideoDrawParams(scaleType = VideoScaleType.CenterInside(VideoBackgroundType.Black))
        )

        player.putVideoRanges(listOf(newAVParams))
        player.setVideoVolume(params.playbackVolume)
    }

    fun update(): PictureInPictureDrawData? {
        // The permit is kept until onUpdateFinished, even when null is returned because no frame
        // has been drawn yet. If onUpdateFinished is skipped, the next video frame blocks.
        frameMutex.acquire()
        return frameBuffer?.let {
            // The texture is a plain 2D texture, not external and not flipped, so it is passed
            // with the identity matrix.
            PictureInPictureDrawData(
                it.textureId,
                isTextureExternal = false,
                isFlipVertical = false,
                BnBGLUtils.getIdentityMatrix(),
                it.width,
                it.height
            )
        }
    }

    fun onUpdateFinished() {
        frameMutex.release()
    }

    /**
     * timeBaseNs is divided by one second in nanoseconds, so 2_500_000_000 gives 5/2 s. A null
     * sender switches audio off. Cached frames are sent or released before the sender is stored.
     */
    fun play(audioDataSender: AudioDataSender?, timeBaseNs: Long) {
        if (!isReady(player)) {
            return
        }

        shouldSendAudioFrames = audioDataSender != null
        audioTimebaseSec = Rational(timeBaseNs, CoreTimeUtils.second2nano(1.0))

        cachedAudioFrames.forEach {
            if (audioDataSender != null) {
                sendAudio(audioDataSender, it)
            } else {
                it.release()
            }
        }
        cachedAudioFrames.clear()
        audioSender = audioDataSender
    }

    /**
     * When nothing is loaded, there is no first frame to wait for, so the source is marked ready
     * at once. Otherwise readiness waits for the first video frame after play(false).
     */
    fun prepareToPlay() {
        if (!isReady(player)) {
            isReadyToPlay = true
            return
        }

        isReadyToPlay = false
        player.play(false)
    }

    fun release(onReleased: () -> Unit) {
        player.release(onReleased)
    }

    /**
     * Clearing the sender makes later frames go into the cache until the next play, unless audio
     * was switched off.
     */
    fun stopPlayback() {
        player.pause()
        audioSender = null
    }

    fun seekTo(positionMs: Long) {
        if (!isReady(player)) {
            return
        }

        player.seekTo(TimeBundle(0, positionMs.toInt()))
    }

    override fun constructHandler(): SourceHandler {
        return SourceHandler(this)
    }

    /**
     * This runs before the work loop. A context sharing with `shared`, plus a 64x64 offscreen
     * surface made current, lets GL calls run on this thread. Output size is set by the frame
     * buffer, not by this surface.
     */
    override fun preRunInit() {
        eglCore = EglCore(shared.eglContext, 2)
        surface = OffscreenSurface(eglCore, 64, 64).also(EglSurfaceBase::makeCurrent)
        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        GLES20.glDisable(GLES20.GL_BLEND)
        BnBGLUtils.setupBlend()
    }

    override fun postRunClear() {
        // The drawers and the frame buffer are freed while the EGL context still exists, and only
        // then are the context and the surface released.
        externalTexDrawer?.release()
        frameBuffer?.release()
        yuvDrawer?.release()
        eglCore.release()
        surface.release()
    }

    /**
     * Both are assigned in preRunInit, and reading either one before that throws
     * IllegalStateException.
     */
    private var eglCore: EglCore by Delegates.notNull()
    private var surface: EglSurfaceBase by Delegates.notNull()
}
