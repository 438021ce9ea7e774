/*
 * Shared tooltip-target callback that ignores its argument and does nothing.
 */
package app.ui.model

object TooltipPayloadCallback : (TooltipTarget) -> Unit {
    override fun invoke(p1: TooltipTarget) {
        /* no-op */
    }
}
