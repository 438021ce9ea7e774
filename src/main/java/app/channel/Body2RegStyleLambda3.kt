package app.channel

import d3.y_2
import kotlin.jvm.functions.Function2
import app.compose.h_2
import ui.theme.LocalTypography
import ui.theme.ZalroRiaTypography

object Body2RegStyleLambda3 : Function2<h_2, Int, y_2?> {
    override fun invoke(composer: h_2, changed: Int): y_2? {
        composer.s(1029871234)
        // The cast throws ClassCastException when the supplied value is not an ZalroRiaTypography.
        val style = (composer.I(LocalTypography) as ZalroRiaTypography).body2Reg
        composer.F()
        return style
    }
}
