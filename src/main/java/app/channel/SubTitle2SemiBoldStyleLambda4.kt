/*
 * Reads subTitle2SemiBold from the current typography on each call; callers must accept a nullable
 * TextStyle.
 */
package app.channel

import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Composable
import ui.theme.LocalTypography

val SubTitle2SemiBoldStyleLambda4: @Composable () -> TextStyle? = {
        val style = LocalTypography.current.subTitle2SemiBold
        style
}
