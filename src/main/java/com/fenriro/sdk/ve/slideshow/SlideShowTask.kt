package com.fenriro.sdk.ve.slideshow

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.Pair
import android.util.Size

import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.core.encoding.AudioEncodeData
import com.fenriro.sdk.core.encoding.EncoderAudioSenderThreadFactory
import com.fenriro.sdk.core.encoding.MediaMuxerWrapper
import com.fenriro.sdk.core.encoding.sync.EncoderVideoSync
import com.fenriro.sdk.core.ext.obtainReadFileDescriptor
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.gl.EglCore
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.core.gl.OffscreenSurface
import com.fenriro.sdk.core.gl.WindowSurface
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.effects.ve.slideshow.shift.ShiftDrawable
import com.fenriro.sdk.effects.ve.slideshow.zoom.ZoomInOutDrawable
import com.fenriro.sdk.ve.domain.TimeBundle
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.render.GLEffectsDrawer

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers

object SlideShowTask {

    /**
     * Returns the current value, then flips it, so successive calls alternate true, false, true
     * and so on. Zoom starts at true and shift at false, so consecutive slides of the same
     * orientation alternate direction.
     */
    class Toggle(private var value: Boolean) {
        /**
         * Get and change value.
         * @return current value
         */
        fun getAndChange(): Boolean {
            val current = value
            value = !value
            return current
        }
    }

    class Params private constructor(
        val size: Size,
        val debugEnabled: Boolean,
        val animationEnabled: Boolean,
        val destFile: File,
        val scaleMode:SlideShowScaleMode,
        val slides: List<Pair<ParcelFileDescriptor, Long>>?,
        val pictures: List<Pair<Bitmap, Long>>?,
        // Index of each file slide among all usable sources, in the order the caller gave them
        internal val slidePositions: List<Int>
    ) {
        companion object {
            /**
             * Create video slide show task parameters
             *
             * @param context Context to open files
             * @param size Result video size
             * @param destFile Result video file
             * @param sources List of slide show sources
             * @param scaleMode scale mode
             * @param animationEnabled Apply animation during making video
             * @param debugEnabled Print debug information during making video
             */
            @JvmStatic
            @JvmOverloads
            fun create(
                context: Context,
                size: Size,
                destFile: File,
                sources: List<SlideShowSource>,
                scaleMode: SlideShowScaleMode = SlideShowScaleMode.SCALE_BALANCED,
                animationEnabled: Boolean = false,
                debugEnabled: Boolean = false
            ): Params {
                val slides = mutableListOf<Pair<ParcelFileDescriptor, Long>>()
                val pictures = mutableListOf<Pair<Bitmap, Long>>()
                val slidePositions = mutableListOf<Int>()
                sources.forEach { source ->
                    when (source) {
                        is SlideShowSource.Picture -> pictures.add(Pair(source.source, source.durationMs))
                        is SlideShowSource.File -> {
                            // A file whose descriptor cannot be obtained is dropped without error,
                            // so the video can hold fewer slides than there were File sources.
                            context.obtainReadFileDescriptor(source.source)?.also {
                                slidePositions.add(pictures.size + slides.size)
                                slides.add(Pair(it, source.durationMs))
                            }
                        }
                    }
                }
                // Both lists are always non-null here. With no usable sources, no frames are
                // drawn.
                return Params(size, debugEnabled, animationEnabled, destFile, scaleMode, slides, pictures, slidePositions)
            }
        }
    }

    /**
     * The duration is truncated to whole seconds, so 2500 ms gives 2 and anything under 1000 ms
     * gives 0. Square slides are not portrait and get a shift.
     */
    private fun getEffect(slideSize: Size, durationMilliSec: Int, zoomEnabled: Toggle, shiftEnabled: Toggle): VisualEffectDrawable {
        // Seconds
        val duration = durationMilliSec / 1000
        // Portrait slides zoom, the others shift
        return if (slideSize.height > slideSize.width) {
            ZoomInOutDrawable(zoomEnabled.getAndChange(), duration)
        } else {
            ShiftDrawable(shiftEnabled.getAndChange(), duration)
        }
    }

    @JvmStatic
    @Throws(Exception::class)
    fun makeVideo(params: Params) {
        // List of texture loaders. Added in a proper order from params.
        val textureLoaders = mutableListOf<TextureLoader>()
        // This list runs parallel to textureLoaders, and its entry at index i is the duration of
        // loader i.
        val textureLoadersDurations = mutableListOf<Long>()
        // Pictures are added first; each file is then inserted at its place in the original
        // sources list, so the slides keep the caller's order.
        params.pictures?.forEach {
            textureLoaders.add(BitmapTextureLoader(it.first, params.size))
            textureLoadersDurations.add(it.second)
        }
        params.slides?.forEachIndexed { i, it ->
            textureLoaders.add(params.slidePositions[i], FileTextureLoader(it.first, params.size))
            textureLoadersDurations.add(params.slidePositions[i], it.second)
        }

        // Every other scale mode falls back to the outside scaler.
        val scaler = when (params.scaleMode) {
            SlideShowScaleMode.SCALE_INSIDE -> ScalerInside()
            SlideShowScaleMode.SCALE_BALANCED -> ScalerBalanced()
            else -> ScalerOutside()
        }
        makeVideoInternal(params, textureLoaders, textureLoadersDurations, scaler)
    }

    @JvmStatic
    @Throws(Exception::class)
    private fun makeVideoInternal(
        params: Params,
        textureLoaders: List<TextureLoader>,
        textureLoadersDurations: List<Long>,
        scaler: Scaler
    ) {
        // Project size
        val width = params.size.width
        val height = params.size.height

        // We will use 30 frames per second
        val frameInterval =
            (TimeUnit.SECONDS.toNanos(1).toDouble() / 30.toDouble())
        val videoEncodeData = AudioEncodeData.getEmpty()

        val eglCore = EglCore(null, 2)

        // Empty surface to make textures
        val offscreenSurface = OffscreenSurface(eglCore, width, height)
        // A current context is needed to create the texture before the muxer's input surface
        // exists.
        offscreenSurface.makeCurrent()
        // Texture to draw
        val texture = BnBGLUtils.makeTexture()

        val encoderSync = EncoderVideoSync()

        val mediaMuxerWrapper = MediaMuxerWrapper(
            null,
            null,
            EncoderAudioSenderThreadFactory(videoEncodeData.sources),
            params.destFile.path,
            videoEncodeData,
            encoderSync,
            0,
            1f,
            RecordingParams.prepareVideoFormatForRecording(params.size, 1f),
            params.size
        )
        // This must run before inputSurface is read below.
        mediaMuxerWrapper.prepare()

        // Window surface to encode from
        val windowSurface =
            WindowSurface(eglCore, mediaMuxerWrapper.inputSurface, false).apply {
                // From here on, all drawing goes to the encoder's input surface.
                makeCurrent()
            }

        // This list keeps growing, one entry per slide, and each effect covers its slide's span on
        // the video timeline.
        val effects = mutableListOf<VisualTimedEffect>()
        // Drawer to draw one or many textures with effects
        val drawer = GLEffectsDrawer.getEffectsDrawerForSlideShow(effects, width, height)

        // View port
        val viewport = GlViewport(0, 0, width, height)

        // Identity matrix
        val identityMatrix = BnBGLUtils.getIdentityMatrix()

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
        GLES20.glViewport(0, 0, width, height)
        BnBGLUtils.checkGlError("Viewport")

        // To start real encoding
        mediaMuxerWrapper.startRecording()

        // This is the running video timeline in ms, so durations are narrowed to Int.
        var startMs = 0
        val zoomEnabled = Toggle(true)
        val shiftEnabled = Toggle(false)
        // Iterate all loaders
        var index = 0
        // The frame counter is never reset between slides, so presentation times keep increasing.
        // Frame 45 is at 45 × 33,333,333.3 ns = 1.5 s.
        var frameNumber = 0
        try {
        textureLoaders.forEach { loader ->
            // Do no forget draw frame!!!!!!
            // 1. Put texture content to 'texture'
            val size = loader.load(texture, scaler)

            // Video timeline logic
            val effectVideoDurationMs = textureLoadersDurations[index].toInt()
            val effectStartMs = startMs
            // For slides of 2000 ms and 3000 ms, the second effect spans 2000 to 5000 ms.
            val effectEndMs = startMs + effectVideoDurationMs
            val effect = getEffect(size, effectVideoDurationMs, zoomEnabled, shiftEnabled)
            effects.add(
                VisualTimedEffect(
                    effect,
                    TimeBundle(0, effectStartMs),
                    effectStartMs,
                    TimeBundle(0, effectEndMs),
                    effectEndMs
                )
            )
            // The frame count below reads the duration at index - 1 because of this increment.
            // Frames are rounded per slide (1010 ms gives 30.3, so 30 frames), while effect spans
            // use exact ms, so the two can drift apart by up to half a frame per slide.
            index++
            startMs += effectVideoDurationMs

            // Apply animation
            if (params.animationEnabled) {
                // The whole list so far is passed on each slide.
                drawer.setEffects(effects)
            }

            // Current time
            var time = frameNumber * frameInterval
            // Frames count for this slide
            val framesCount = Math.round(textureLoadersDurations[index - 1] / 1000.0 * 30.0)
            // Do loop to make 'frames' for our video
            for (frame in 0 until framesCount) {
                if (params.debugEnabled) {
                    Log.d(TAG, "Process frame = $frameNumber time = ${CoreTimeUtils.nano2sec(time.toLong())}")
                }

                // Before encoding
                encoderSync.setEncodingStarted()
                // 2. Draw effects to 'windowSurface'
                drawer.drawTexture(CoreTimeUtils.nano2sec(time.toLong()).toFloat(),
                    texture,
                    TimeBundle(0, CoreTimeUtils.nano2milli(time.toLong())),
                    viewport,
                    identityMatrix,
                    identityMatrix,
                    0,
                    false)
                // To make sync
                mediaMuxerWrapper.frameAvailableSoon()
                // 3. Make screenshot and pass to encoder
                windowSurface.setPresentationTime(time.toLong())
                // The presentation time has to be set before the swap so the frame is stamped with
                // it. The wait below lets only one frame at a time reach the encoder.
                windowSurface.swapBuffers()
                // Wait while copy surface to render
                encoderSync.waitForEncodingReady()
                // Remember that time between frames 33.333 333 333 ms
                time = ++frameNumber * frameInterval

            }
        }
        } catch (e: Exception) {
            params.slides?.forEach { runCatching { it.first.close() } }
            throw e
        } finally {
            // Stop encoding
            mediaMuxerWrapper.stopRecording()
            // Surfaces are released only after the muxer has finished, since the window surface wraps
            // the encoder's input.
            mediaMuxerWrapper.waitForFinish()
            offscreenSurface.release()
            windowSurface.release()

            // The context is detached before the EGL core is released.
            eglCore.makeNothingCurrent()
            eglCore.release()
        }
    }

    const val TAG = "SlideShowTask"
}
