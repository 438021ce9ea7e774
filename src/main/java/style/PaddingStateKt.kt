package style

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import tooltip.PaddingState

/**
 * The tooltip style of the given colour: 8 dp corners, a 16 x 8 dp tip, 12 x 8 dp content
 * padding, 4 dp elevation, and at most maxWidth dp wide (no limit by default).
 */
@Composable
fun paddingState(color: Color, maxWidth: Float = Float.POSITIVE_INFINITY): PaddingState =
    remember(color, maxWidth) {
        PaddingState(color.value.toLong(), 8f, 16f, 8f, PaddingValues(12.dp, 8.dp), 4f, maxWidth)
    }
