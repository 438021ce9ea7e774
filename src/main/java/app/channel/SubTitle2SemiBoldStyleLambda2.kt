package app.channel

import d3.y_2
import kotlin.jvm.functions.Function2
import app.compose.h_2
import ui.theme.LocalTypography
import ui.theme.ZalroRiaTypography

object SubTitle2SemiBoldStyleLambda2 : Function2<h_2, Int, y_2?> {
    override fun invoke(composer: h_2, changed: Int): y_2? {
        composer.s(-757434517)
        // A non-ZalroRiaTypography value throws here, before F() runs and before anything returns.
        val style = (composer.I(LocalTypography) as ZalroRiaTypography).subTitle2SemiBold
        composer.F()
        return style
    }
}
