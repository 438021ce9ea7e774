package keyverify

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

/** Fills the element with [color] in the default (rectangular) shape. */
fun Modifier.backgroundWithDefaultShape(color: Color): Modifier = background(color = color, shape = RectangleShape)
