package landing.category

import androidx.compose.ui.graphics.Color

/** A colour the server gives as "#RRGGBB" (or "#AARRGGBB"); grey when it can't be read. */
fun Color(hex: String): Color = try {
    Color(android.graphics.Color.parseColor(hex))
} catch (e: RuntimeException) { // an unknown colour, or an empty string (parseColor reads its first character)
    Color.LightGray
}
