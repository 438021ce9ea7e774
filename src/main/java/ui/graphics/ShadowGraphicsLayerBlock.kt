package ui.graphics

import h2.m1_2
import h2.w0_2

/**
 * Pushes the captured shadow settings onto the given scope on every invocation.
 */
class ShadowGraphicsLayerBlock(
    val elevation: Float,
    val shape: m1_2,
    val clip: Boolean,
    val ambientColor: Long,
    val spotColor: Long) : (w0_2) -> Unit {
    override fun invoke(scope: w0_2) {
        with(scope) {
            V(l0(elevation))
            D(shape)
            H(clip)
            F(ambientColor)
            M(spotColor)
        }
    }
}
