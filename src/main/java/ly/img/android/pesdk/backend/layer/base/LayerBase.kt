/*
 * Base for every layer: holds the state handler, looks up EditorShowState on first use and tracks
 * attached and enabled flags. onAttached and onDetached act only on a change, guarded by
 * isAttached, and return whether they did anything.
 */
package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas
import androidx.annotation.Keep
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.backend.views.UIOverlayDrawer

abstract class LayerBase @Keep constructor(
    override var stateHandler: StateHandler
) : UIOverlayDrawer, LayerI, StateHandlerBindable {

    /**
     * Lazy, so the state model is looked up on first use, not in the constructor.
     */
    val showState: EditorShowState by lazy {
        stateHandler.getStateModel(EditorShowState::class.java)
    }
    protected var isAttached: Boolean = false
    protected var isEnabled: Boolean = false
    override var willDrawUi: Boolean = false
    /**
     * Read once at construction.
     */
    protected var uiDensity = PESDK.getAppResource().displayMetrics.density

    override fun onActivated() {
        this.isEnabled = true
    }

    /**
     * A repeated attach returns false without registering a second listener; the hook runs before
     * the listener is registered.
     */
    override fun onAttached(): Boolean {
        if (!isAttached) {
            isAttached = true
            onAttachedToUI(stateHandler)
            stateHandler.registerSettingsEventListener(this)
            return true
        }

        return false
    }

    @Keep
    open fun onAttachedToUI(stateHandler: StateHandler) = Unit

    /** The image's rectangle on the stage, when it changes. */
    open fun setImageRect(rect: android.graphics.Rect) = Unit

    /** Whether the layer is placed relative to the cropped image (else to the whole image). */
    open fun isRelativeToCrop(): Boolean = true

    override fun onDeactivated() {
        isEnabled = false
    }

    /**
     * Mirrors onAttached in reverse order: unregister first, then run the hook.
     */
    override fun onDetached(): Boolean {
        if (isAttached) {
            isAttached = false
            stateHandler.unregisterSettingsEventListener(this)
            onDetachedFromUI(stateHandler)
            return true
        }

        return false
    }

    @Keep
    open fun onDetachedFromUI(stateHandler: StateHandler) = Unit

    /**
     * GlLayerBase.render calls this only when willDrawUi is true.
     */
    fun postInvalidateUi() {
        showState.triggerUiOverlayRedraw()
    }

    override fun onDrawUI(canvas: Canvas) = Unit

    override fun onSizeChanged(w: Int, h: Int) = Unit
}
