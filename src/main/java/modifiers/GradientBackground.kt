/*
 * Builds the brush lazily: createShader gets the drawn size, so the gradient line is fitted to the
 * element rather than to fixed coordinates.
 */
package modifiers

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * A linear gradient of colors behind the content, running at angle degrees (0 is left to right,
 * 90 top to bottom) across the element's size.
 */
fun Modifier.gradientBackground(colors: List<Color>, angle: Float): Modifier {
    val radians = Math.toRadians(angle.toDouble())
    val direction = Offset(cos(radians).toFloat(), sin(radians).toFloat())
    return background(
        object : ShaderBrush() {
            override fun createShader(size: Size): Shader {
                val center = Offset(size.width / 2f, size.height / 2f)
                // The box's half extent along the direction, so the first and last colors meet the
                // edges. At angle 0 on 200x100, the direction is (1,0) and half is 100, so the
                // line runs from (0,50) to (200,50).
                val half = (abs(direction.x) * size.width + abs(direction.y) * size.height) / 2f
                val delta = Offset(direction.x * half, direction.y * half)
                return LinearGradientShader(center - delta, center + delta, colors)
            }
        }
    )
}
