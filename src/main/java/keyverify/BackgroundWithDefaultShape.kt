package keyverify

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A background of one colour in the default (rectangle) shape. */
fun Modifier.backgroundWithDefaultShape(color: Color): Modifier = background(color)
