package ui.graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope as w0_2
import androidx.compose.ui.graphics.Shape as m1_2
import androidx.compose.ui.unit.dp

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
            shadowElevation = elevation.dp.toPx()
            this.shape = this@ShadowGraphicsLayerBlock.shape
            this.clip = this@ShadowGraphicsLayerBlock.clip
            ambientShadowColor = Color(ambientColor.toULong())
            spotShadowColor = Color(spotColor.toULong())
        }
    }
}
