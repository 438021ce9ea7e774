/*
 * Works as a Compose graphics-layer block that copies shadow settings into the layer scope. The
 * elevation is taken in dp and turned into pixels through the scope's density, and each Long color
 * is read back as the ULong value of a Color.
 */
package ui.graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

class ShadowGraphicsLayerBlock(
    val elevation: Float,
    val shape: Shape,
    val clip: Boolean,
    val ambientColor: Long,
    val spotColor: Long) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        with(scope) {
            shadowElevation = elevation.dp.toPx()
            this.shape = this@ShadowGraphicsLayerBlock.shape
            this.clip = this@ShadowGraphicsLayerBlock.clip
            ambientShadowColor = Color(ambientColor.toULong())
            spotShadowColor = Color(spotColor.toULong())
        }
    }
}
