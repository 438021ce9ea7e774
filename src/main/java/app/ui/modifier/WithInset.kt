package app.ui.modifier

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** An inset of the given number of dp on every side. */
fun Modifier.withInset(inset: Int): Modifier = padding(inset.dp)
