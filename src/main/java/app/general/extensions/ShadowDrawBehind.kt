package app.general.extensions

import f1.g0_2
import h2.t0_2
import h2.w_2
import j2.f_2

class ShadowDrawBehind(
    private val color: Long,
    private val alpha: Float,
    private val blurRadius: Float,
    private val offsetX: Float,
    private val offsetY: Float,
    private val cornerRadius: Float
) : (f_2) -> Unit {
    override fun invoke(drawScope: f_2) {
        drawScope.run {
            val shadowColor = g0_2.t(t0_2.b(color, alpha))
            val transparentColor = g0_2.t(t0_2.g)
            val canvas = m0().a()
            // A transparent rounded rect whose paint only casts the shadow
            val paint = w_2()
            val frameworkPaint = paint.a
            frameworkPaint.color = transparentColor
            // Blur and both offsets go through l0 like the corner radius, so all four share one
            // unit.
            frameworkPaint.setShadowLayer(
                l0(blurRadius),
                l0(offsetX),
                l0(offsetY),
                shadowColor
            )
            // The rect spans the whole draw area from the origin.
            canvas.s(
                0f, 0f, g2.h_2.d(c()), g2.h_2.b(c()), l0(cornerRadius), l0(cornerRadius), paint
            )
        }
    }
}
