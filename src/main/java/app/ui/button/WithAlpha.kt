package app.ui.button

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/** ViewHelpers.withAlpha for the buttons: an alpha of 1 keeps the modifier, any other adds a clipping layer. */
fun Modifier.withAlpha(alpha: Float): Modifier = if (alpha == 1f) this else graphicsLayer(alpha = alpha, clip = true)
