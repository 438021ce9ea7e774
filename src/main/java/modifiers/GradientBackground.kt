package modifiers

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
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
        Brush.linearGradient(colors, start = Offset.Zero, end = Offset(direction.x * 1000f, direction.y * 1000f))
    )
}
