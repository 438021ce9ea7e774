package keyverify

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape

/** Fills the element with a brush (a gradient) in the given shape. */
fun Modifier.brushBackground(brush: Brush, shape: Shape): Modifier = background(brush, shape)
