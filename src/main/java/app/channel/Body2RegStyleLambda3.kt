package app.channel

import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Composable
import ui.theme.LocalTypography
import ui.theme.ZalroRiaTypography

val Body2RegStyleLambda3: @Composable () -> TextStyle? = {
        // The cast throws ClassCastException when the supplied value is not an ZalroRiaTypography.
        val style = (LocalTypography.current as ZalroRiaTypography).body2Reg
        style
}
