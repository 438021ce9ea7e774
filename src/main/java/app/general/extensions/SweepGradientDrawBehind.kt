package app.general.extensions

import h2.a1_2
import h2.t0_2
import j2.e_2
import j2.f_2
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class SweepGradientDrawBehind(
    private val colors: List<t0_2>,
    private val angle: Float
) : (f_2) -> Unit {
    override fun invoke(drawScope: f_2) {
        drawScope.run {
            // Degrees to radians; 90 gives the direction (0, 1).
            val angleRad = angle / 180f * PI
            val x = cos(angleRad).toFloat()
            val y = sin(angleRad).toFloat()

            // Half the diagonal of the two sizes: 300 and 400 give sqrt(90000 + 160000) / 2 = 250.
            val radiusX: Float = g2.h_2.d(c()).toDouble().pow(2.0).toFloat()
            val radiusY: Float = g2.h_2.b(c()).toDouble().pow(2.0).toFloat()
            val radius =
                (sqrt(radiusX + radiusY)) / 2.0f

            // Point on the circle around the centre in the gradient's direction, clamped to the bounds
            val offset = g2.c_2.h(u0(), g2.d_2.a(x * radius, y * radius))
            val offsetX = g2.c_2.d(offset)
            val start = (if (offsetX < 0f) 0f else offsetX)
                .coerceAtMost(g2.h_2.d(c()))

            val offsetY = g2.c_2.e(offset)
            // The vertical coordinate is flipped by subtracting the clamped offset from the full
            // second size.
            val startY = (g2.h_2.b(c()) - (if (offsetY < 0f) 0f else offsetY).coerceAtMost(
                g2.h_2.b(c())
            ))

            val end = g2.d_2.a(start, startY)
            val brush = a1_2(
                colors, g2.c_2.g(g2.d_2.a(g2.h_2.d(c()), g2.h_2.b(c())), end), end, 0
            )
            e_2.h(this, brush, 0L, c(), 0f, null, 122)
        }
    }
}
