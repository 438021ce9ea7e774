/*
 * Runs a work thread that owns an EGL context and draws each decoded player frame, with timed
 * effects applied, onto a window surface or an offscreen framebuffer. PlayerWrapper delivers
 * frames to playerFrameListener, which keeps the latest one and calls processUpdatedPosition. That
 * method reads the player's time, draws through GLEffectsDrawer into screenViewport and swaps the
 * window surface. SurfaceHolder events are forwarded through VideoPlayerHandler to the handle
 * methods. GL objects are created in preRunInit and released in postRunClear, so every draw call
 * depends on preRunInit having run first.
 */
package com.fenriro.sdk.playback.internal

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.gl.EglCore
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.core.gl.OffscreenSurface
import com.fenriro.sdk.core.gl.RenderBuffer
import com.fenriro.sdk.core.gl.WindowSurface
import com.fenriro.sdk.core.media.ReleasableObject
import com.fenriro.sdk.core.params.ConsistencyMode
import com.fenriro.sdk.core.threads.BaseWorkThread
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.PlayerState
import com.fenriro.sdk.playback.VideoPlayer
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.ve.domain.TimeBundle
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.effects.watermark.BitmapWatermarkBuilder
import com.fenriro.sdk.ve.effects.watermark.ExpiredTokenWatermarkProvider
import com.fenriro.sdk.ve.effects.watermark.WatermarkAlignment
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.ext.VideoEditorLicenceUtils
import com.fenriro.sdk.ve.ext.withWatermark
import com.fenriro.sdk.ve.render.GLEffectsDrawer
import com.fenriro.sdk.ve.render.IMaskRenderer
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.ve.render.OnEffectLoadingListener
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import kotlin.math.min

/**
 * A work thread for GPU processing of player's video frames.
 */
class VideoPlayerThread(
    private val maskFactory: IMaskRendererFactory,
    private val durationHelper: DurationHelper,
    private val context: Context,
    private val playerWrapper: PlayerWrapper,
    // optimal size of video to draw on a screen
    private var drawSize: Size
) : BaseWorkThread<VideoPlayerHandler>("VideoPlayerThread"), ReleasableObject {

    /**
     * MAX_FIT_HEIGHT_ASPECT is 0.5625. The native library loads once, when this companion is first
     * initialized.
     */
    companion object {
        private const val TAG = "VideoPlayerThread"

        // If the aspect ratio of the drawn video is bigger than this value while
        // FIT_SCREEN_HEIGHT scale type is set, the video is zoomed inside
        private const val MAX_FIT_HEIGHT_ASPECT = 9.0 / 16

        init {
            System.loadLibrary("native-ve-sdk")
        }
    }


    /**
     * Set to null in release, so client callbacks stop before the player shuts down.
     */
    private var videoPlayerCallback: VideoPlayer.Callback? = null
    private var maskEffectsListener: VideoPlayer.MaskEffectsListener? = null

    /**
     * Created in preRunInit and released last in postRunClear, after every surface made from it.
     */
    private var eglCore: EglCore? = null
    /**
     * Stays current whenever there is no window surface, so GL calls still have a context.
     */
    private var offscreenSurface: OffscreenSurface? = null
    private var windowSurface: WindowSurface? = null
    private var glEffectsDrawer: GLEffectsDrawer? = null
    /**
     * Created in preRunInit; handleSetRenderSize requires it to be non-null.
     */
    private var maskRenderer: IMaskRenderer? = null

    /**
     * Mutable in place and shared with the drawer on every screen draw; sized for the surface by
     * updateViewport.
     */
    private val screenViewport = GlViewport(drawSize)
    private var scaleType: PlayerScaleType = PlayerScaleType.FIT_SCREEN_HEIGHT

    /**
     * Holds the last decoded frame so that effect, size and viewport changes can be redrawn
     * without waiting for the next decode.
     */
    private var latestFrame: PlayerVideoFrameListener.Frame? = null
    private val speedEffects = mutableListOf<SpeedTimedEffect>()
    private val visualEffects = mutableListOf<VisualTimedEffect>()

    /**
     * Zero until the first handleSurfaceChanged.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0

    private val playerWrapperListener = object : PlayerWrapper.Listener {
        override fun onError(e: PlaybackError) {
            videoPlayerCallback?.onVideoPlaybackError(e)
        }

        // On FINISHED the final frame is drawn and swapped once more, and the end position is
        // reported.
        override fun onStateChanged(state: PlayerState) {
            videoPlayerCallback?.onPlayStateChanged(state)

            if (state === PlayerState.FINISHED) {
                processUpdatedPosition(
                    isSurfaceSwapResult = true,
                    viewport = screenViewport,
                    notifyPosition = true
                )
            }
        }
    }

    private val supportedFxEffects = VideoEffectsHelper.takeAvailableFxEffects(context)
    private val supportedSpeedEffects = VideoEffectsHelper.takeAvailableSpeedEffects(context)

    /**
     * Redraws the latest frame without a position callback, so effect changes show even while
     * playback is paused.
     */
    private fun setEffects(effects: Effects) {

        // Filter out effects the player can't apply: fx and speed effects must be
        // in the supported lists, pixelate effects must be allowed by the license.
        val filteredEffects = effects.filter { timedEffect ->

            when (timedEffect.drawable.type) {

                // fx effect
                1 -> {
                    // A match needs exact class equality with a supported entry, so a subclass of
                    // a supported effect is rejected. An empty supported list rejects every effect
                    // of this type.
                    var isSupported = false

                    if (supportedFxEffects.isNotEmpty()) {
                        isSupported = supportedFxEffects.any {
                            timedEffect.drawable::class.java == it.clazz
                        }
                    }

                    return@filter isSupported
                }

                // speed effect
                3 -> {
                    var isSupported = false

                    if (supportedSpeedEffects.isNotEmpty()) {
                        isSupported = supportedSpeedEffects.any {
                            timedEffect.drawable::class.java == it.clazz
                        }
                    }

                    return@filter isSupported
                }

                // pixelate effect
                6 -> {
                    // the license has to support pixelate effects
                    return@filter EditorLicenseManager.license.supportsPixelateEffects
                }

                else -> {
                    // Any other type passes unfiltered.
                    return@filter true
                }
            }
        }

        var newEffects = filteredEffects
        // The watermark is added on top of the filtered effects when the token has expired or the
        // playback API is not licensed.
        if (EditorLicenseManager.isTokenExpired() || !VideoEditorLicenceUtils.isSupportsPlaybackApi) {
            newEffects = newEffects.withWatermark(
                BitmapWatermarkBuilder(ExpiredTokenWatermarkProvider(context)),
                WatermarkAlignment.Center
            )
        }

        // The local lists are replaced as a whole rather than merged. visualEffects is later
        // passed to a rebuilt drawer in handleSetRenderSize.
        speedEffects.clear()
        speedEffects.addAll(newEffects.speedStack)
        visualEffects.clear()
        visualEffects.addAll(newEffects.visualStack)
        glEffectsDrawer?.setEffects(newEffects.visualStack)
        playerWrapper.setSpeed(speedEffects)

        processUpdatedPosition(isSurfaceSwapResult = true, viewport = screenViewport)
    }

    /**
     * Example: a drawSize of 720x1280 gives an aspect of 0.5625, which is not above the limit, so
     * FIT_SCREEN_HEIGHT uses height alignment. A drawSize of 1080x1080 gives 1.0, so the view is
     * zoomed inside. CENTER_INSIDE always zooms inside.
     */
    private fun updateViewport() {
        val trueAspect = drawSize.width.toDouble() / drawSize.height.toDouble()
        if (scaleType == PlayerScaleType.CENTER_INSIDE || trueAspect > MAX_FIT_HEIGHT_ASPECT) {
            GlViewport.setViewportZoomInside(
                screenViewport,
                surfaceWidth,
                surfaceHeight,
                drawSize.width,
                drawSize.height
            )
        } else {
            GlViewport.setViewportHeightAlign(
                screenViewport,
                surfaceWidth,
                surfaceHeight,
                drawSize.width,
                drawSize.height
            )
        }
        // The callback receives the same screenViewport instance that later draws use.
        videoPlayerCallback?.onViewportChanged(screenViewport)
    }

    /**
     * Converts the player's window time into two positions. The window-relative position goes to
     * the drawer clock, and the total position across all ranges is pushed back to the wrapper and
     * optionally to the client. Returns null when the player has no time bundle.
     */
    private fun processPlayerPosition(notifyPosition: Boolean): TimeBundle? {
        val timeBundle = playerWrapper.getCurrentTimeBundle()
        if (timeBundle != null) {
            val windowPositionMs =
                durationHelper.getPositionMsFromTimeBundle(timeBundle)
            val totalPositionMs = durationHelper.getTotalPositionFromWindowPosition(
                timeBundle.window, timeBundle.time
            )
            playerWrapper.updatePlayerPosition(windowPositionMs, totalPositionMs)

            if (notifyPosition) {
                videoPlayerCallback?.onVideoPositionChanged(totalPositionMs)
            }
        }

        return timeBundle
    }

    /**
     * Returns without drawing if no window surface exists, no frame has arrived, or the player has
     * no time. renderTarget 0 means the default framebuffer, and a non-zero value is a framebuffer
     * id, as in handleTakeScreenshot.
     */
    private fun processUpdatedPosition(
        renderTarget: Int = 0,
        flipVertical: Boolean = false,
        isSurfaceSwapResult: Boolean,
        viewport: GlViewport,
        notifyPosition: Boolean = false
    ) {
        if (windowSurface == null) return

        val frame = latestFrame ?: return
        val timeBundle =
            processPlayerPosition(notifyPosition) ?: return

        // Effects are timed in seconds of the window position, not of the total position.
        val softSystemRelativeTime =
            CoreTimeUtils.milli2sec(durationHelper.getPositionMsFromTimeBundle(timeBundle))
                .toFloat()

        // RGB frames come as one external texture. YUV frames come with plane textures and raw
        // data that the drawer uploads.
        when (frame) {
            is PlayerVideoFrameListener.Frame.Rgb -> {
                glEffectsDrawer?.drawExternalTexture(
                    softSystemRelativeTime,
                    frame.tex,
                    timeBundle,
                    viewport,
                    frame.params,
                    renderTarget,
                    flipVertical
                )
            }
            is PlayerVideoFrameListener.Frame.Yuv -> {
                glEffectsDrawer?.drawOnBuffers(
                    softSystemRelativeTime,
                    frame.params,
                    frame.textures,
                    frame.data,
                    timeBundle,
                    viewport,
                    renderTarget,
                    flipVertical
                )
            }
        }

        // Only a window draw is presented. Offscreen draws skip the swap so their pixels stay
        // readable.
        if (isSurfaceSwapResult) {
            windowSurface!!.apply {
                setPresentationTime(System.nanoTime())
                swapBuffers()
            }
        }
    }

    /**
     * Any earlier window surface is released before replacement. An invalid surface leaves
     * windowSurface null, so drawing stops and the offscreen surface keeps the context current.
     */
    fun handleSurfaceCreated(surface: Surface) {
        Log.d(TAG, "Custom handleSurfaceCreated")

        windowSurface?.release()

        windowSurface = if (surface.isValid) {
            WindowSurface(eglCore, surface, false)
        } else {
            null
        }

        (windowSurface ?: offscreenSurface)?.makeCurrent()
    }

    fun handleSurfaceChanged(width: Int, height: Int) {
        Log.d(TAG, "Custom handleSurfaceChanged. New width:$width height:$height")

        surfaceWidth = width
        surfaceHeight = height

        updateViewport()

        // Draws and presents the latest frame twice in a row, reporting the position each time.
        repeat(2) {
            processUpdatedPosition(
                isSurfaceSwapResult = true,
                viewport = screenViewport,
                notifyPosition = true
            )
        }
    }

    /**
     * The drawer is told first, while the window surface still exists. Then the offscreen surface
     * is made current so the context is not left bound to a destroyed surface.
     */
    fun handleSurfaceDestroyed(barrier: CountDownLatch) {
        Log.d(TAG, "Custom handleSurfaceDestroyed. Release surface = $windowSurface")

        glEffectsDrawer?.onSurfaceDestroyed()

        windowSurface?.release()
        windowSurface = null

        offscreenSurface?.let { surface ->
            surface.makeCurrent()
        }

        // Unblocks surfaceDestroyed on the caller's thread. It must always be reached, or that
        // thread waits forever.
        barrier.countDown()
    }

    /**
     * The cast follows the drawable type, so an effect whose class disagrees with its type throws
     * ClassCastException. Types outside both branches are dropped.
     */
    private fun applyEffect(effects: Effects, effect: TypedTimedEffect<*>) {
        when (effect.drawable.type) {
            3 -> effects.speedStack.push(effect as SpeedTimedEffect)
            0, 1, 2, 4, 5, 6, 7, 8, 9 -> effects.visualStack.push(effect as VisualTimedEffect)
            else -> {
                /* do nothing */
            }
        }
    }

    /**
     * The drawer is rebuilt for the new size and reuses the current visualEffects. The mask
     * resolution is the shorter side, for example 720 for 720x1280.
     */
    fun handleSetRenderSize(size: Size) {
        if (drawSize == size) {
            return
        }

        drawSize = size

        glEffectsDrawer?.release()
        val maskRenderer = requireNotNull(maskRenderer)
        maskRenderer.setDrawResolution(min(drawSize.width, drawSize.height))

        glEffectsDrawer = GLEffectsDrawer.getEffectsDrawer(
            maskRenderer,
            durationHelper,
            visualEffects,
            drawSize.width,
            drawSize.height,
            true
        ).apply {
            setErrorListener(glEffectErrorListener)
            setEffectLoadingListener(effectLoadingListener)
        }

        playerWrapper.setDrawSize(drawSize)
        updateViewport()
        processUpdatedPosition(isSurfaceSwapResult = true, viewport = screenViewport)
    }

    fun handleVideoRanges(ranges: List<VideoRecordRange>, seekTotalPositionMs: Int) {
        durationHelper.setVideoRanges(ranges)
        // A seek position of -1 means no seek, and a null bundle is passed to the wrapper.
        val timeBundle = if (seekTotalPositionMs != -1) {
            durationHelper.getTimeBundleFromTotalPosition(seekTotalPositionMs)
        } else null

        val rangeDurations = playerWrapper.putVideoRanges(ranges, timeBundle)

        videoPlayerCallback?.onRangeDurationsMsUpdated(rangeDurations)
    }

    fun handleSetEffects(newEffects: List<TypedTimedEffect<*>>) {
        val effects = Effects()
        newEffects.forEach { applyEffect(effects, it) }

        setEffects(effects)
    }

    fun handlePlay(repeat: Boolean) {
        // Nothing plays when the ranges add up to zero duration. An ended player is rewound first,
        // so play restarts from the beginning.
        if (durationHelper.getTotalDuration() == 0) {
            return
        }

        if (playerWrapper.isEnded()) {
            playerWrapper.rewind()
        }

        playerWrapper.play(repeat)
    }

    fun handlePause() {
        playerWrapper.pause()
    }

    /**
     * The new viewport is only used from the next draw.
     */
    fun handleScaleType(scaleType: PlayerScaleType) {
        this.scaleType = scaleType
        updateViewport()
    }

    /**
     * Renders the current frame into a temporary framebuffer at drawSize and copies it into a
     * Bitmap. Example: 720x1280 needs 720*1280*4 = 3,686,400 bytes of RGBA.
     */
    fun handleTakeScreenshot() {
        val width = drawSize.getWidth()
        val height = drawSize.getHeight()
        val renderBuffer = RenderBuffer.prepareFrameBuffer(
            drawSize.getWidth(),
            drawSize.getHeight(),
            false
        )

        val viewport = GlViewport(0, 0, width, height)
        // Arguments are positional: renderTarget, then flipVertical = true, then no swap.
        // glReadPixels returns rows bottom-first while Bitmap rows run top-first.
        processUpdatedPosition(
            renderBuffer.frameBufferId,
            true,
            false,
            viewport
        )

        val perPixelCount = 4
        val capacity: Int = width * height * perPixelCount
        val byteBuffer: ByteBuffer =
            ByteBuffer.allocateDirect(capacity).order(ByteOrder.LITTLE_ENDIAN)

        // Reads from whichever framebuffer is bound after the draw, before renderBuffer is
        // released.
        GLES20.glReadPixels(
            0,
            0,
            width,
            height,
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE,
            byteBuffer
        )
        renderBuffer.release()
        // copyPixelsFromBuffer reads from the buffer's position, so the buffer is rewound to its
        // start first.
        byteBuffer.rewind()

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(byteBuffer)

        videoPlayerCallback?.onScreenshotTaken(bitmap)
    }

    fun handleSetMaskEffectsListener(l: VideoPlayer.MaskEffectsListener?) {
        maskEffectsListener = l
    }

    fun handleEnableObjectEffects(enable: Boolean) {
        glEffectsDrawer?.setEnableDrawObjects(enable)
    }

    fun handleEnableSpeedEffects(enable: Boolean) {
        playerWrapper.setSpeedEnabled(enable)
    }

    fun clearVisualEffects() {
        setEffects(Effects())
    }

    fun handleSetMusicEffects(musicEffects: List<MusicEffect>) {
        playerWrapper.setMusicEffects(musicEffects)
    }

    fun handleVideoVolume(volume: Float) {
        playerWrapper.setVideoVolume(volume)
    }

    fun handleSeekTo(position: Int) {
        val timeBundle = durationHelper.getTimeBundleFromTotalPosition(position)
        playerWrapper.seekTo(timeBundle)
    }

    /**
     * A null frame is stored too, after which processUpdatedPosition draws nothing until a real
     * frame arrives.
     */
    private val playerFrameListener = object : PlayerVideoFrameListener {
        override fun onBeginVideoFrameReceive() {
            // nothing to do here
        }

        override fun onVideoFrameReceived(frame: PlayerVideoFrameListener.Frame?) {
            latestFrame = frame
            processUpdatedPosition(isSurfaceSwapResult = true, viewport = screenViewport, notifyPosition = true)
        }
    }

    /**
     * Effect creation errors go through playerWrapperListener, so the client sees them as playback
     * errors.
     */
    private val glEffectErrorListener = GLEffectsDrawer.ErrorListener { effectId ->
        playerWrapperListener.onError(
            PlaybackError.Effects(
                effectId,
                "Error while create effect renderer"
            )
        )
    }

    private val effectLoadingListener = object : OnEffectLoadingListener {
        override fun onEffectLoaded(path: String) {
            maskEffectsListener?.onEffectInitialActivationDone(path)
        }

        override fun onEffectLoadingStart(path: String) {
            maskEffectsListener?.onEffectInitialActivationStart(path)
        }
    }

    fun isPlaying() = playerWrapper.isPlaying()

    override fun constructHandler(): VideoPlayerHandler = VideoPlayerHandler(this)

    /**
     * Order matters: the offscreen surface must be current before any GLES20 call, and the mask
     * renderer and drawer need that context. The player is started last, so frames can't arrive
     * before the drawer exists.
     */
    override fun preRunInit() {
        Log.d(
            TAG,
            "preRunInit, optimal video size = $drawSize"
        )

        eglCore = EglCore(null, 2)
        offscreenSurface = OffscreenSurface(eglCore, 32, 32).apply {
            makeCurrent()
        }

        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        GLES20.glDisable(GLES20.GL_BLEND)

        GLES20.glClearColor(0f, 0f, 0f, 0f)

        // Blend is disabled just above and then configured by setupBlend, so setupBlend decides
        // the final blend state.
        BnBGLUtils.setupBlend()
        BnBGLUtils.checkGlErrorNoException("prepareGl")

        val maskRenderer = maskFactory.createMaskRenderer(
            drawSize.getWidth(),
            drawSize.getHeight(),
            ConsistencyMode.SYNCHRONOUS
        )
        this.maskRenderer = maskRenderer
        requireNotNull(maskRenderer)

        // The first drawer starts without effects, because visualEffects is empty until setEffects
        // runs.
        glEffectsDrawer = GLEffectsDrawer.getEffectsDrawer(
            maskRenderer,
            durationHelper,
            null,
            drawSize.getWidth(),
            drawSize.getHeight(),
            true
        ).apply {
            setErrorListener(glEffectErrorListener)
            setEffectLoadingListener(effectLoadingListener)
        }

        // init passes the frame listener before the state listener is attached.
        playerWrapper.init(playerFrameListener)
        playerWrapper.setListener(playerWrapperListener)
        playerWrapper.setDrawSize(drawSize)
    }

    /**
     * Surfaces, renderer and drawer are released while the context still exists. The context is
     * unbound before EglCore is released, and the handler is released last.
     */
    override fun postRunClear() {
        Log.d(TAG, "postRunClear")

        BnBGLUtils.checkGlErrorNoException("releaseGl start")

        windowSurface?.release()
        windowSurface = null

        offscreenSurface?.release()
        offscreenSurface = null

        maskRenderer?.release()
        maskRenderer = null

        glEffectsDrawer?.release()
        glEffectsDrawer = null

        eglCore?.apply {
            makeNothingCurrent()
            release()
        }
        eglCore = null

        releaseHandler()
    }

    /**
     * Shutdown of this thread is left to the wrapper's release completion, so the player is
     * released first.
     */
    override fun release() {
        Log.d(TAG, "Release")

        maskEffectsListener = null
        videoPlayerCallback = null

        playerWrapper.release {
            shutdown()
        }
    }

    fun setSurfaceHolder(holder: SurfaceHolder) {
        holder.addCallback(surfaceHolderCallback)
    }

    fun clearSurfaceHolder(holder: SurfaceHolder) {
        holder.removeCallback(surfaceHolderCallback)
    }

    fun setupCallback(cb: VideoPlayer.Callback?) {
        videoPlayerCallback = cb
    }

    /**
     * These callbacks run on the SurfaceHolder's thread and only post messages to the handler.
     */
    private val surfaceHolderCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            (mHandler as VideoPlayerHandler).sendSurfaceChanged(width, height)
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            (mHandler as VideoPlayerHandler).sendSurfaceCreated(holder.surface)
        }

        // Android requires that a surface is not used after surfaceDestroyed returns. So this
        // waits until the work thread has released it, but only if the message was accepted.
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            val barrier = CountDownLatch(1)
            if ((mHandler as VideoPlayerHandler).sendSurfaceDestroyed(barrier)) {
                barrier.await()
            }
        }
    }
}
