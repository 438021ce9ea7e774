package extensions

import androidx.compose.ui.graphics.Color

/** A colour given as "#RRGGBB" or "#AARRGGBB" (a category's defaultColor); null when it isn't one. */
fun String.toColor(): Color? = runCatching { Color(android.graphics.Color.parseColor(this)) }.getOrNull()
