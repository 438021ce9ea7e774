package keyverify

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

/** The modifier with the brush painted behind its content, as a shade over what lies beneath. */
fun shadowModifier(modifier: Modifier, brush: Brush): Modifier = modifier.background(brush)
