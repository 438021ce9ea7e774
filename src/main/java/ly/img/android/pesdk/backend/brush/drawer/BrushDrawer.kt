/*
 * Draws one round, soft-edged brush dab, either onto an Android Canvas from a radial-gradient
 * bitmap or through OpenGL from a texture rendered by GlProgramBrushRadialBrushFace. The per-dab
 * alpha is worked out once in init from radius, step size and hardness, so that overlapping dabs
 * build up evenly; both paths use it. The GL path requires setupForGlIfNeeded before
 * getBrushGlProgram, while the Canvas path creates its bitmap lazily on the first draw.
 * correctBounds grows a dirty rectangle so it covers the full dab extent.
 */
package ly.img.android.pesdk.backend.brush.drawer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.opengl.GLES20

import kotlin.math.ceil
import kotlin.math.roundToInt

import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.opengl.programs.GlProgramBrushDraw
import ly.img.android.pesdk.backend.opengl.programs.GlProgramBrushRadialBrushFace
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.RelativeContext
import ly.img.android.pesdk.utils.UnusedBitmapPool

class BrushDrawer(
    private val brush: Brush,
    private val relativeContext: RelativeContext
) {
    /** absolute offset from coordinate to image left top */
    private val xAbsoluteOffset: Double = relativeContext.toAbsoluteSize(brush.radius)
    private val yAbsoluteOffset: Double = relativeContext.toAbsoluteSize(brush.radius)

    private lateinit var glProgramBrushDraw: GlProgramBrushDraw
    private var needGlSetup = true

    private lateinit var brushTexture: GlTexture
    /**
     * Built only on the first Canvas draw, so GL-only use never allocates this bitmap.
     */
    private val brushBitmap by lazy { createRadialBrushFaceBitmap() }
    private val stepAlpha: Int

    private val brushPaint: Paint

    init {
        // This heuristic makes sure that the brush image density will not depend on the step size to have a even mix.
        val correctDensity = brush.stepSize
            .butMin(relativeContext.toRelativeSize(1.0))
            .times(2).let {
                // Radius over twice the step gives roughly how many dabs overlap one point.
                brush.radius / it
            }
            .let {
                // Hardness 1 gives a density of 1, and hence full alpha 255; lower hardness moves
                // the density toward the overlap ratio.
                it * (1 - brush.hardness) + 1.0
            }

        // Example: clamped step 0.01, radius 0.05 and hardness 0.5 give 0.05/0.02 = 2.5, then
        // 2.5*0.5+1 = 2.25, then ceil(255/2.25) = 114.
        stepAlpha = ceil(255 / correctDensity).toInt()

        brushPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            alpha = stepAlpha
        }
    }

    private fun createRadialBrushFaceBitmap(): Bitmap {
        val newRadius = relativeContext.toAbsoluteSize(brush.radius).toFloat()
            // Restrict max size. Depending on the system could this be to big.
            .butMax(2048f)
        // The bitmap is square with side equal to the diameter, which is why draw shifts by the
        // radius to centre it.
        val dotBitmap = UnusedBitmapPool.get().createBitmap(
            (newRadius * 2.0).roundToInt(),
            (newRadius * 2.0).roundToInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(dotBitmap)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // Opaque white in the center fading to transparent white at the edge.
        paint.shader = RadialGradient(
            newRadius,
            newRadius,
            newRadius,
            intArrayOf(0xFFFFFFFF.toInt(), 0x00FFFFFF),
            floatArrayOf(brush.hardness.toFloat(), 1.0f),
            Shader.TileMode.CLAMP
        )
        canvas.drawCircle(newRadius, newRadius, newRadius, paint)
        return dotBitmap
    }

    private fun createRadialBrushFaceGl(texture: GlFrameBufferTexture) {
        val newRadius = relativeContext.toAbsoluteSize(brush.radius).toFloat()
            // Restrict max size. Depending on the system could this be to big
            .butMax(4096f)
        val glProgramRadialBrush = GlProgramBrushRadialBrushFace()
        // The texture side equals the radius, which is half the side the Canvas bitmap uses.
        texture.changeSize(
            newRadius.roundToInt(),
            newRadius.roundToInt()
        )

        // Errors are only printed, and finally ends the recording even when rendering fails.
        try {
            texture.startRecord(true)
            glProgramRadialBrush.use()
            glProgramRadialBrush.setUniformHardness(brush.hardness.toFloat())
            glProgramRadialBrush.setUniformColor(1f, 1f, 1f, 1f)
            glProgramRadialBrush.blitToViewPort()
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            texture.stopRecord()
        }
    }

    /**
     * Example: with left 100 and an offset of 20, left becomes 79; with right 200 and an absolute
     * diameter of 40, right becomes 200+40-20+1 = 221.
     */
    internal fun correctBounds(bounds: RectF) {
        // Expand the bounds by one pixel and by the brush size.
        bounds.set(
            (-1 + bounds.left - xAbsoluteOffset).toFloat(), // left
            (-1 + bounds.top - yAbsoluteOffset).toFloat(), // top
            (1 + bounds.right + relativeContext.toAbsoluteX(brush.radius * 2) - xAbsoluteOffset).toFloat(), // right
            (1 + bounds.bottom + relativeContext.toAbsoluteY(brush.radius * 2) - yAbsoluteOffset).toFloat() // bottom
        )
    }

    internal fun draw(canvas: Canvas?, posX: Double, posY: Double) {
        // The position minus the radius offset is the bitmap's top-left corner; a null canvas
        // draws nothing.
        canvas?.drawBitmap(
            brushBitmap,
            (relativeContext.toAbsoluteX(posX) - xAbsoluteOffset).toFloat(),
            (relativeContext.toAbsoluteY(posY) - yAbsoluteOffset).toFloat(),
            brushPaint
        )
    }

    /** Must be used after [BrushDrawer.setupForGlIfNeeded] */
    fun getBrushGlProgram(): GlProgram {
        // Throws when setupForGlIfNeeded has not run yet.
        if (this::glProgramBrushDraw.isInitialized.not()) throw RuntimeException("Call setupForGlIfNeeded()")
        // Each call binds the program again and resets its uniforms; stepAlpha is scaled to 0..1,
        // for example 114 becomes about 0.447.
        return glProgramBrushDraw.also {
            it.use()
            it.setUniformImage(brushTexture)
            it.setUniformStepAlpha(stepAlpha / 255f)
            it.setUniformBrushSize(relativeContext.toAbsoluteSize(brush.radius * 2).toFloat())
        }
    }

    fun setupForGlIfNeeded() {
        if (needGlSetup) {
            // The flag is cleared first so the texture and program are created only once per
            // instance.
            needGlSetup = false
            brushTexture = GlFrameBufferTexture().apply {
                setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
                createRadialBrushFaceGl(this)
            }
            glProgramBrushDraw = GlProgramBrushDraw()
        }
    }
}
