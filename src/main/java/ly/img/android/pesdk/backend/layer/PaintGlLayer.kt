package ly.img.android.pesdk.backend.layer

import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * The brush layer: while it is active, a drag paints a stroke with the brush of [settings] into its painting,
 * at the points of the image it goes through. Drawing the strokes goes through the OpenGL layer, which is a
 * stand-in in this build, so the layer draws nothing.
 */
class PaintGlLayer(stateHandler: StateHandler, private val settings: BrushSettings) : GlLayer(stateHandler) {

    private var currentChunk: PaintChunk? = null

    override fun glSetup(): Boolean = true

    override fun onDrawLayer(requested: Requested) {}

    override fun onMotionEvent(event: TransformedMotionEvent) {
        if (!isEnabled) return
        when {
            event.isRelease -> currentChunk = null
            event.isCheckpoint -> currentChunk = if (event.pointerCount == 1) settings.painting.startChunk(settings.getBrush()) else null
        }
        currentChunk?.let { chunk ->
            val size = stateHandler[LoadState::class].sourceSize
            chunk.addPoint(event.getX(0) / size.width, event.getY(0) / size.height)
            render()
        }
    }
}
