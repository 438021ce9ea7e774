package app.channel

import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Composable
import ui.theme.LocalTypography
import ui.theme.ZalroRiaTypography

val Body2RegStyleLambda2: @Composable () -> TextStyle? = {
        val style = (LocalTypography.current as ZalroRiaTypography).body2Reg
        style
}
