package ui.modifier

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** A background of one colour in the given shape. */
fun Modifier.backgroundWithShape(color: Color, shape: Shape): Modifier = background(color, shape)
