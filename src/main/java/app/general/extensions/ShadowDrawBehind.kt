package app.general.extensions

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

class ShadowDrawBehind(
    private val color: Long,
    private val alpha: Float,
    private val blurRadius: Float,
    private val offsetX: Float,
    private val offsetY: Float,
    private val cornerRadius: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.run {
            val shadowColor = Color(color.toULong()).copy(alpha = alpha).toArgb()
            val transparentColor = Color.Transparent.toArgb()
            val canvas = drawContext.canvas
            // A transparent rounded rect whose paint only casts the shadow
            val paint = Paint()
            val frameworkPaint = paint.asFrameworkPaint()
            frameworkPaint.color = transparentColor
            // Blur and both offsets go through toPx like the corner radius, so all four share one
            // unit.
            frameworkPaint.setShadowLayer(
                blurRadius.dp.toPx(),
                offsetX.dp.toPx(),
                offsetY.dp.toPx(),
                shadowColor
            )
            // The rect spans the whole draw area from the origin.
            canvas.drawRoundRect(
                0f, 0f, size.width, size.height, cornerRadius.dp.toPx(), cornerRadius.dp.toPx(), paint
            )
        }
    }
}
