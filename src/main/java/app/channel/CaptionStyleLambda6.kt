package app.channel

import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Composable
import ui.theme.LocalTypography
import ui.theme.ZalroRiaTypography

val CaptionStyleLambda6: @Composable () -> TextStyle? = {
        val style = (LocalTypography.current as ZalroRiaTypography).caption
        style
}
