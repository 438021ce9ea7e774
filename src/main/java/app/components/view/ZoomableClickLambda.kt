package app.components.view

import kotlin.Unit

/** No-op click handler for combinedClickable. */
object ZoomableClickLambda : () -> Unit {
    /**
     * Does nothing, so a single tap leaves scale and offset unchanged.
     */
    override fun invoke() {}
}
