package ly.img.android.pesdk.backend.layer.base

import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested

/**
 * This Layer intended to render its content relativ to a given backdrop texture.
 */
abstract class GlBackdropLayer(stateHandler: StateHandler) : GlLayerBase(stateHandler) {
    /**
     * Keeps the callback object referenced. Its onRebound and onRelease reset the flags so that GL
     * resources are rebuilt on the next draw.
     */
    private var glContextDestroyDetectionDummy: GlObject? = null
    private var shapeDraw: GlProgramShapeDraw? = null
    private var fullStage: GlShape? = null
    private var isIncomplete = false
    private var needBlocksInit = true
    private var needSetup = true

    /**
     * Marks this layer as incomplete, so it returns that the current render process is not completed.
     */
    fun flagAsIncomplete() {
        isIncomplete = true
    }

    /**
     * Subclasses must override this method to render the layer content.
     */
    abstract fun onDrawLayer(requested: Requested, backgroundTexture: GlTexture?)

    fun glDrawLayer(requested: Requested, backgroundTexture: GlTexture?): Boolean {
        // Reset on every call, so only a flagAsIncomplete during this draw makes it return false.
        isIncomplete = false

        // Runs on the first draw and again after a context rebind or release. It re-runs every
        // setup block initializer and forces glSetup.
        if (needBlocksInit) {
            needBlocksInit = false
            needSetup = true

            glContextDestroyDetectionDummy = object : GlObject() {
                override fun onRebound() {
                    super.onRebound()
                    needBlocksInit = true
                    needSetup = true
                }

                override fun onRelease() {
                    needBlocksInit = true
                    needSetup = true
                }
            }

            setupBlocks.forEach { it.init() }
        }

        if (needSetup) {
            // glSetup is retried on every draw until it returns true. Nothing is drawn before
            // then.
            needSetup = !glSetup()
        }

        if (!needSetup) {

            // fullStage and shapeDraw come from this class's glSetup, so a subclass override of
            // glSetup must call super or the !! here throws.
            if (showState.hasCanvasMode(16) && backgroundTexture != null) {
                // In canvas mode 16 the backdrop texture is drawn onto the full stage first.
                fullStage!!.enable(shapeDraw!!)
                shapeDraw!!.setUniformImage(backgroundTexture)
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
                fullStage!!.disable()
            }

            onDrawLayer(requested, backgroundTexture)
        }

        // True only when setup is done and no incomplete flag was raised during this draw.
        return !needSetup && !isIncomplete
    }

    /**
     * Returns whether the current render process of this layer is not completed.
     */
    fun isIncomplete(): Boolean = isIncomplete

    override fun glSetup(): Boolean {
        fullStage = GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, true)
        shapeDraw = GlProgramShapeDraw()

        return true
    }

    abstract fun needBackdrop(): Boolean
}
