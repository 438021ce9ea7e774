package ly.img.android.pesdk.backend.layer

import ly.img.android.pesdk.backend.layer.base.LayerBase
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * The layer that draws the TransformSettings on the image. Drawing goes through the OpenGL layer, which is a
 * stand-in in this build, so the layer draws nothing and takes no touches.
 */
open class TransformUILayer(stateHandler: StateHandler) : LayerBase(stateHandler) {
    override fun isSelectable(): Boolean = false
    override fun doRespondOnClick(event: TransformedMotionEvent): Boolean = false
    override fun onMotionEvent(event: TransformedMotionEvent) {}

    fun onTransformationUpdated(showState: EditorShowState) = postInvalidateUi()

    fun onFitRectInvalidAfterAspectChange() = postInvalidateUi()

    fun onFitRectInvalidAfterRotation() = postInvalidateUi()
}
