/*
 * Draws a 512×512 texture centred inside the fit rect of each requested region, as a textured quad
 * clipped by a scissor. glSetup creates the scissor, a full-viewport layer shape, a linear,
 * edge-clamped texture filled from a blank bitmap passed through PESDK.checkFitting, and the draw
 * program; onDrawLayer relies on all of them, so GlLayer.glDrawLayer must have completed setup
 * first. Each draw turns the fit rect into a centred destination rect, reads its corners and
 * normalises them against the region, once as vertex positions and once as background texture
 * coordinates.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLES20
import ly.img.android.PESDK
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlLayerShape
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * The WatermarkGlLayer is an overlay layer.
 */
@SuppressLint("ViewConstructor")
class WatermarkGlLayer(stateHandler: StateHandler) : GlLayer(stateHandler) {

    private lateinit var layerShape: GlLayerShape
    private lateinit var programLayerDraw: GlProgramShapeDraw
    private lateinit var scissor: GlClearScissor

    private lateinit var texture: GlImageTexture

    /**
     * Full texture space, four corners with two floats each, fixed for every draw.
     */
    private val texturePosData = floatArrayOf(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f)
    /**
     * Eight floats for four corners, filled each draw with the quad's vertex positions.
     */
    private val layerPosData = FloatArray(8)
    private val backgroundTexturePosData = FloatArray(8)

    private val imageRect = Rect()
    private val imageRectF = RectF()

    init {
        // With this false, GlLayerBase.render skips postInvalidateUi and only marks the preview
        // dirty.
        willDrawUi = false
    }

    private fun loadTexture() {
        // Pooled rect used only for the checkFitting call and recycled right after it.
        val newSize = MultiRect.obtain(0, 0, 512, 512)
        val bitmap = PESDK.checkFitting(
            Bitmap.createBitmap(
                512, 512, Bitmap.Config.ARGB_8888
            ),
            newSize, 0f, 0f
        )
        newSize.recycle()
        texture.setBitmap(bitmap)
    }

    override fun setImageRect(rect: Rect) {
        imageRect.set(rect)
        imageRectF.set(rect)
    }

    override fun onMotionEvent(event: TransformedMotionEvent) {
        // NOP
    }

    override fun doRespondOnClick(event: TransformedMotionEvent): Boolean {
        return false
    }

    override fun isRelativeToCrop() = false

    /**
     * Always returns true, so GlLayer clears needSetup on the first call; GlLayer sets needSetup
     * again after context release or rebound, which rebuilds these objects.
     */
    override fun glSetup(): Boolean {
        scissor = GlClearScissor()


        layerShape = GlLayerShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, false)

        // Must be assigned before loadTexture, which writes into this lateinit texture.
        texture = GlImageTexture().apply {
            setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
        }
        loadTexture()


        programLayerDraw = GlProgramShapeDraw()
        return true
    }


    override fun render() {
        super.render()
    }

    override fun onDrawLayer(requested: Requested) {
        val fitRect = transformSettings.obtainFitRect(requested.transformation)



        // Limits drawing to the fit rect within the region; it is disabled again after the draw so
        // later layers are not clipped.
        scissor.set(fitRect, requested.region).enable()

        /**
         * [backgroundTexturePosData] = scaled_viewport_region -> normalized_texture_coordinates region
         */
        getTextureDestinationRect(fitRect).also {
            // Writes the four corner points in pixel space; the pooled rect is then returned.
            it.getEdges(backgroundTexturePosData)
            it.recycle()
        }
        fitRect.recycle()

        val trans = Transformation.obtain()

        requested.transformation
        trans.mapPoints(backgroundTexturePosData)

        trans.recycle()


        // Both arrays start from the same pixel corners, so the copy must be taken before either
        // is normalised in place.
        System.arraycopy(backgroundTexturePosData, 0, layerPosData, 0, 8)

        GlShape.normalizeToTextureCords(backgroundTexturePosData, requested.region)
        GlShape.normalizeToVertexCords(layerPosData, requested.region)


        // Positions, this texture's coordinates and the background coordinates, one entry per
        // corner.
        layerShape.updateVerticesData(layerPosData, texturePosData, backgroundTexturePosData)


        layerShape.enable(programLayerDraw)
        programLayerDraw.setUniformImage(texture)

        // Four strip vertices form the single quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)



        layerShape.disable()

        scissor.disable()

    }


    /**
     * Initialised during construction; it is only read later in onDrawLayer.
     */
    private val transformSettings: TransformSettings =
        stateHandler.getStateModel(TransformSettings::class.java)

    /**
     * Returns a pooled rect sized from the 512×512 source and the context's size, then centred on
     * the context centre; the caller must recycle it, as onDrawLayer does.
     */
    fun getTextureDestinationRect(contextRect: RectF): MultiRect {

        return MultiRect.generateCenteredRect(
            MultiRect.obtain(), 512.toDouble(), 512.toDouble(), contextRect.width(),
            contextRect.height(), false
        ).setCenter(contextRect.centerX(), contextRect.centerY())

    }

}
