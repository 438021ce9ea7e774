package app.channel

import d3.y_2
import kotlin.jvm.functions.Function2
import app.compose.h_2
import ui.theme.AppDefaults
import ui.theme.AppTypography

object SubTitle2SemiBoldStyleLambda5 : Function2<h_2, Int, y_2?> {
    override fun invoke(composer: h_2, changed: Int): y_2? {
        composer.s(857526020)
        // A non-AppTypography value throws here, before F() runs and before anything returns.
        val style = (composer.I(AppDefaults.LocalTypography) as AppTypography).subTitle2SemiBold
        composer.F()
        return style
    }
}
