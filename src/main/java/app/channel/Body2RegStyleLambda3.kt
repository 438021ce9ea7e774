/*
 * Reads body2Reg from the current typography on each call; callers must accept a nullable
 * TextStyle.
 */
package app.channel

import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Composable
import ui.theme.LocalTypography

val Body2RegStyleLambda3: @Composable () -> TextStyle? = {
        val style = LocalTypography.current.body2Reg
        style
}
