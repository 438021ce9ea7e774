/*
 * Fills the whole draw area with a linear gradient whose direction comes from an angle in degrees.
 */
package app.general.extensions

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class SweepGradientDrawBehind(
    private val colors: List<Color>,
    private val angle: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.run {
            // Degrees to radians, then a unit direction vector.
            val angleRad = angle / 180f * PI
            val x = cos(angleRad).toFloat()
            val y = sin(angleRad).toFloat()

            val radiusX: Float = size.width.toDouble().pow(2.0).toFloat()
            val radiusY: Float = size.height.toDouble().pow(2.0).toFloat()
            val radius =
                (sqrt(radiusX + radiusY)) / 2.0f

            // Point on the circle around the centre in the gradient's direction, clamped to the bounds
            val offset = center + Offset(x * radius, y * radius)
            val offsetX = offset.x
            val start = (if (offsetX < 0f) 0f else offsetX)
                .coerceAtMost(size.width)

            val offsetY = offset.y
            // Y is flipped against height, so positive angles point upward.
            val startY = (size.height - (if (offsetY < 0f) 0f else offsetY).coerceAtMost(
                size.height
            ))

            val end = Offset(start, startY)
            // Runs from the point mirrored through the centre to end. Example: 100×100 at 0° gives
            // an offset of about (120.7, 50), so end is (100, 50) and the gradient runs left to
            // right from (0, 50). At 90°, end is (50, 0) and the gradient runs from (50, 100)
            // upward.
            val brush = Brush.linearGradient(
                colors, Offset(size.width, size.height) - end, end
            )
            drawRect(brush, size = size)
        }
    }
}
