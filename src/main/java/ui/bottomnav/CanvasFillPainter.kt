/*
 * Fills the canvas with a circle in a fixed color. The single shared instance serves as the Canvas
 * draw block for the notification dot.
 */
package ui.bottomnav

import android.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// Draws the notification dot.
class CanvasFillPainter : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawCircle(androidx.compose.ui.graphics.Color(Color.parseColor("#F64670")))
    }

    companion object {
        @JvmField
        val instance: CanvasFillPainter = CanvasFillPainter()
    }
}
