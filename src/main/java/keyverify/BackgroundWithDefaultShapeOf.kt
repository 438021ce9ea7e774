package keyverify

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The same background, in the form that takes the modifier as its first argument. */
fun backgroundWithDefaultShape(modifier: Modifier, color: Color): Modifier = modifier.backgroundWithDefaultShape(color)
