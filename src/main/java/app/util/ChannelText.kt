package app.util

import androidx.compose.ui.graphics.Color
import extensions.toColor as parseColor

/** The colour of a "#RRGGBB" string such as a channel's; transparent when it doesn't parse. */
fun String.toColor(): Color = parseColor() ?: Color.Transparent

/** The first letters of the first [count] words of [title], e.g. 2 of "Morning Runners" is "MR". */
fun initialsOf(count: Int, title: String): String =
    title.split(' ').filter { it.isNotBlank() }.take(count).joinToString("") { it.take(1) }
