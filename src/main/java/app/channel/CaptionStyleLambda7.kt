/*
 * Returns the current caption style; the declared TextStyle? type lets callers receive null.
 */
package app.channel

import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Composable
import ui.theme.LocalTypography

val CaptionStyleLambda7: @Composable () -> TextStyle? = {
        val style = LocalTypography.current.caption
        style
}
