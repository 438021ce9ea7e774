package androidx.compose.foundation

import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.LayoutDirection

/**
 * The background draw modifier that `keyverify.AuthUtilsKt.background` builds: fills the element's
 * bounds, or its shape's outline, with a colour or a brush, then draws the content over it. Foundation
 * 1.10 keeps this as its internal `BackgroundElement`/`BackgroundNode`.
 */
class Background(
    private val color: Color? = null,
    private val brush: Brush? = null,
    private val alpha: Float = 1.0f,
    private val shape: Shape,
    inspectorInfo: InspectorInfo.() -> Unit
) : DrawModifier, InspectorValueInfo(inspectorInfo) {

    // The outline is made again only when the size or layout direction changes.
    private var lastSize: Size? = null
    private var lastLayoutDirection: LayoutDirection? = null
    private var lastOutline: Outline? = null

    override fun ContentDrawScope.draw() {
        if (shape === RectangleShape) {
            color?.let { drawRect(color = it) }
            brush?.let { drawRect(brush = it, alpha = alpha) }
        } else {
            val outline = if (size == lastSize && layoutDirection == lastLayoutDirection) {
                lastOutline!!
            } else {
                shape.createOutline(size, layoutDirection, this)
            }
            color?.let { drawOutline(outline, color = it) }
            brush?.let { drawOutline(outline, brush = it, alpha = alpha) }
            lastOutline = outline
            lastSize = size
            lastLayoutDirection = layoutDirection
        }
        drawContent()
    }
}
