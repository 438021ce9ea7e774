package ly.img.android.pesdk.backend.layer.base

import ly.img.android.opengl.canvas.GlObject
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested

/**
 * All Editing needed layer is an subclass of [GlLayerBase].
 */
abstract class GlLayer(stateHandler: StateHandler) : GlLayerBase(stateHandler) {
    private var glContextDestroyDetectionDummy: GlObject? = null
    private var isIncomplete = false
    private var needBlocksInit = true
    /**
     * Setting this to true forces glSetup to run again on the next draw.
     */
    var needSetup = true

    /**
     * Subclasses must override this method to render the layer content.
     */
    abstract fun onDrawLayer(requested: Requested)

    /**
     * Marks this layer as incomplete, so it returns that the current render process is not completed.
     */
    fun flagAsIncomplete() {
        isIncomplete = true
    }

    override fun onActivated() {
        super.onActivated()
        // Re-renders so the preview reflects the change in the enabled state.
        render()
    }

    override fun onDeactivated() {
        super.onDeactivated()
        render()
    }

    /**
     * Returns whether the current render process of this layer is not completed.
     */
    fun isIncomplete(): Boolean = isIncomplete

    open fun shouldDrawLayer(): Boolean {
        return true
    }

    open fun afterGlSetupDone() {}

    open fun onRebound() {}

    fun isSetupDone(): Boolean = !needSetup

    fun glDrawLayer(requested: Requested): Boolean {
        isIncomplete = false

        if (needBlocksInit) {
            needBlocksInit = false
            needSetup = true

            glContextDestroyDetectionDummy = object : GlObject() {
                override fun onRebound() {
                    super.onRebound()
                    needBlocksInit = true
                    needSetup = true
                    // Lets the subclass react after the flags are reset.
                    this@GlLayer.onRebound()
                }

                override fun onRelease() {
                    needBlocksInit = true
                    needSetup = true
                }
            }

            setupBlocks.forEach { it.init() }
        }

        if (needSetup) {
            needSetup = !glSetup()
            if (!needSetup) {
                // Called once per successful setup, not on every draw.
                afterGlSetupDone()
            }
        }

        if (!needSetup) {
            // A layer skipped here still counts as complete in the return value.
            if (shouldDrawLayer()) {
                onDrawLayer(requested)
            }
        }

        return !needSetup && !isIncomplete
    }

    @Suppress("unused")
    fun finalize() {
        glContextDestroyDetectionDummy = null
    }
}
