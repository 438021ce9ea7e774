/*
 * Draws a watermark image over the source texture of a render request. doOperation fetches the
 * source texture and derives the visible region from the transform settings. When no load is
 * running and a refresh was flagged or the region size drifted past CACHE_THRESHOLD, it starts
 * LoadWatermarkBitmapTask. Once a watermark bitmap exists, it copies the source into a frame
 * buffer and draws the positioned watermark rect on top. The cached sizes and the loading, refresh
 * and rendered flags are shared by doOperation, the task, glSetup and the settings event handlers.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.RectF
import android.opengl.GLES20

import ly.img.android.opengl.GlThreadRunner
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.constant.RectEdge
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.WatermarkSettings
import ly.img.android.pesdk.backend.model.state.WatermarkSettings.Alignment.*
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.ThreadUtils

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Can apply a watermark on the requested texture.
 *
 * @see WatermarkSettings
 */
class RoxWatermarkOperation : RoxGlOperation() {

    private val watermarkSettings: WatermarkSettings by lazy {
        stateHandler.getStateModel(WatermarkSettings::class.java)
    }

    private val transformSettings: TransformSettings by lazy {
        stateHandler.getStateModel(TransformSettings::class.java)
    }

    private val shapeDrawProgram by SetupInit {
        GlProgramShapeDraw()
    }

    private val watermarkTexture: GlImageTexture by SetupInit {
        GlImageTexture.Create.LINEAR()
    }

    private val watermarkRect: GlRect by SetupInit {
        GlRect()
    }

    private val frameBufferTexture by SetupInit {
        GlFrameBufferTexture().apply {
            setBehave(GLES20.GL_LINEAR)
        }
    }

    /**
     * Visible-region size the current watermark bitmap was sized for; -1 means nothing has been
     * loaded yet, which isCacheStale treats as stale.
     */
    private var cachedVisibleRegionWidth = -1f
    private var cachedVisibleRegionHeight = -1f

    override fun getEstimatedMemoryConsumptionFactor() = 1.5f

    /**
     * Size of the watermark image source, read once by the load task and cleared on an image
     * change or glSetup.
     */
    private var cachedWatermarkImageSize: ImageSize? = null

    /**
     * Stays false until a bitmap has been put into watermarkTexture; while false, doOperation
     * flags the result incomplete and returns the source texture unchanged.
     */
    private var isInitialTextureRendered = false

    /**
     * Set by the size and image event handlers so the next doOperation reloads the bitmap even if
     * the region size hasn't changed.
     */
    private var needsRefresh = false

    /**
     * Blocks doOperation from starting a second load while one is still pending.
     */
    private var isWatermarkLoading = false

    /**
     * Example: with a cached width of 1000 and a threshold of 128, a new width of 1100 differs by
     * 100 and is not stale, while 1130 differs by 130 and is.
     */
    private fun isCacheStale(visibleRegion: MultiRect) =
        cachedVisibleRegionWidth == -1f ||
                cachedVisibleRegionHeight == -1f ||
                abs(visibleRegion.width - cachedVisibleRegionWidth) >= CACHE_THRESHOLD ||
                abs(visibleRegion.height - cachedVisibleRegionHeight) >= CACHE_THRESHOLD

    /**
     * The runnable name includes the identity hash of the owning operation, so each operation
     * instance gets its own name.
     */
    inner class LoadWatermarkBitmapTask : ThreadUtils.ReplaceThreadRunnable(
        "${System.identityHashCode(this@RoxWatermarkOperation)}WatermarkRenderer"
    ) {
        override fun run() {
            val imageSource = watermarkSettings.image ?: return

            // Reuses the cached image size when present; otherwise it reads the source size once
            // and caches it.
            val watermarkAspect = (cachedWatermarkImageSize?.aspect ?: imageSource.size.also {
                cachedWatermarkImageSize = it
            }.aspect).toFloat()

            val watermarkSize = watermarkSettings.size
            // Longest side of the watermark, the other side follows from the aspect ratio
            var w = min(cachedVisibleRegionWidth, cachedVisibleRegionHeight) * watermarkSize
            val h: Float
            if (watermarkAspect > 1) {
                h = w / watermarkAspect
            } else {
                h = w
                w *= watermarkAspect
            }

            val watermarkBitmap = imageSource.getBitmap(w.roundToInt(), h.roundToInt(), true)

            if (watermarkBitmap != null) {
                // Uploads directly when already on a GL thread; otherwise it goes through the
                // worker variant of the texture upload.
                if (Thread.currentThread() is GlThreadRunner) {
                    watermarkTexture.setBitmap(watermarkBitmap)
                } else {
                    watermarkTexture.setBitmapFromWorker(watermarkBitmap)
                }
                isInitialTextureRendered = true
                // Marks the operation dirty so a new render picks up the freshly loaded texture.
                flagAsDirty()
            }

            // Cleared after a load attempt, whether or not a bitmap was produced.
            isWatermarkLoading = false
        }

    }

    private val loadWatermarkBitmapTask: ThreadUtils.ReplaceThreadRunnable = LoadWatermarkBitmapTask()

    /**
     * Sizes and anchors the watermark in visible-region coordinates. Both size and inset are
     * fractions of the region's shorter side. For example, a 2000x1500 region with inset 0.05
     * places the watermark 75 units from the chosen corner.
     */
    private fun obtainWatermarkRect(visibleRegion: MultiRect): MultiRect {
        val m = min(visibleRegion.width, visibleRegion.height)
        val inset = watermarkSettings.inset * m
        val size = watermarkSettings.size.toDouble() * m

        // The image size is passed with a square box of size × size; it falls back to the
        // texture's dimensions when no size is cached.
        val result = MultiRect.generateCenteredRect(
            cachedWatermarkImageSize?.width?.toDouble() ?: watermarkTexture.width.toDouble(),
            cachedWatermarkImageSize?.height?.toDouble() ?: watermarkTexture.height.toDouble(),
            size,
            size
        )

        val rectX: Float
        val rectY: Float

        // Each corner alignment moves the anchor inward by the inset on both axes; CENTER anchors
        // at the region centre and passes a null edge.
        val edge = when (watermarkSettings.alignment) {
            CENTER -> {
                rectX = visibleRegion.centerX()
                rectY = visibleRegion.centerY()
                null
            }
            TOP_LEFT -> {
                rectX = visibleRegion.left + inset
                rectY = visibleRegion.top + inset
                RectEdge.TOP_LEFT
            }
            TOP_RIGHT -> {
                rectX = visibleRegion.right - inset
                rectY = visibleRegion.top + inset
                RectEdge.TOP_RIGHT
            }
            BOTTOM_LEFT -> {
                rectX = visibleRegion.left + inset
                rectY = visibleRegion.bottom - inset
                RectEdge.BOTTOM_LEFT
            }
            BOTTOM_RIGHT -> {
                rectX = visibleRegion.right - inset
                rectY = visibleRegion.bottom - inset
                RectEdge.BOTTOM_RIGHT
            }
        }
        result.setEdgeOffsetTo(edge, rectX, rectY)

        return result
    }

    override fun doOperation(requested: Requested): GlTexture {

        // Every rect obtained below is chained onto this mark, so the single recycle call at the
        // end releases them all.
        val recyclerMark = RecyclerMark.obtain()
        val sourceRequest = Request.generateSourceRequest(requested)
        var texture = requestSourceAsTexture(sourceRequest)
        sourceRequest.recycle()

        if (watermarkSettings.image != null) {
            val visibleRegion = transformSettings
                .obtainFitRect(requested.transformation).also {
                    recyclerMark.last.setAlsoRecyclable(it)
                    recyclerMark.last = it
                }

            val visibleRegionWidth = visibleRegion.width
            val visibleRegionHeight = visibleRegion.height

            // Stores the new region size before starting the task, because the task reads the
            // cached size to scale the bitmap.
            if (!isWatermarkLoading && (needsRefresh || isCacheStale(visibleRegion))) {
                isWatermarkLoading = true
                needsRefresh = false

                cachedVisibleRegionWidth = visibleRegionWidth
                cachedVisibleRegionHeight = visibleRegionHeight

                // Preview renders hand the task to invoke(); other renders call run() directly, so
                // the bitmap is ready within the same pass.
                if (requested.isPreviewMode) {
                    loadWatermarkBitmapTask.invoke()
                } else {
                    loadWatermarkBitmapTask.run()
                }
            }

            if (!isInitialTextureRendered) {
                flagAsIncomplete()
            } else {
                val requestedViewPort = requested.region

                val rect = obtainWatermarkRect(visibleRegion).also {
                    recyclerMark.last.setAlsoRecyclable(it)
                    recyclerMark.last = it
                }

                // When the watermark lies outside the requested region, nothing is drawn and the
                // source texture is returned as is.
                if (RectF.intersects(requestedViewPort, rect)) {
                    watermarkRect.setShape(rect, null, requestedViewPort)

                    // The source is copied into the frame buffer first so the watermark is drawn
                    // on top of it. stopRecord sits in finally so recording ends even if drawing
                    // throws.
                    frameBufferTexture.apply {
                        copyFrom(texture)
                        try {
                            startRecord(false, 0)
                            watermarkRect.apply {
                                enable(shapeDrawProgram)
                                shapeDrawProgram.setUniformImage(watermarkTexture)

                                draw()

                                disable()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            stopRecord()
                        }
                    }
                    texture = frameBufferTexture
                }
            }
        }

        recyclerMark.recycle()

        return texture
    }

    /**
     * Resets all cached state so the first render after setup loads the watermark again.
     */
    override fun glSetup(): Boolean {
        isInitialTextureRendered = false
        isWatermarkLoading = false
        cachedVisibleRegionWidth = -1f
        cachedVisibleRegionHeight = -1f
        cachedWatermarkImageSize = null

        return true
    }

    /**
     * A size change needs a bitmap at a new resolution, so it forces a reload on the next render.
     */
    @OnEvent(value = ["WatermarkSettings.SIZE"], doInitCall = false)
    fun invalidateImageSize() {
        needsRefresh = true
        flagAsDirty()
    }

    /**
     * Forgets the old image size and texture, so renders are flagged incomplete until the new
     * image has been loaded.
     */
    @OnEvent(value = ["WatermarkSettings.IMAGE"], doInitCall = false)
    fun invalidateImageSource() {
        cachedWatermarkImageSize = null
        isInitialTextureRendered = false
        invalidateImageSize()
    }

    /**
     * Position is recomputed on every render from inset and alignment, so a re-render is enough
     * and no reload is needed.
     */
    @OnEvent(value = ["WatermarkSettings.INSET", "WatermarkSettings.ALIGNMENT"], doInitCall = false)
    fun invalidatePosition() {
        flagAsDirty()
    }

    companion object {
        /**
         * A bigger value can improve render times
         * in some cases since re-renders of the watermark
         * will happen less often
         */
        @JvmField
        var CACHE_THRESHOLD = 128L
    }

}
