package app.channel

import d3.y_2
import kotlin.jvm.functions.Function2
import app.compose.h_2
import ui.theme.LocalTypography
import ui.theme.ZalroRiaTypography

object SubTitle2SemiBoldStyleLambda4 : Function2<h_2, Int, y_2?> {
    override fun invoke(composer: h_2, changed: Int): y_2? {
        composer.s(-1947742258)
        // A non-ZalroRiaTypography value throws ClassCastException here, before F() runs or anything
        // returns.
        val style = (composer.I(LocalTypography) as ZalroRiaTypography).subTitle2SemiBold
        composer.F()
        return style
    }
}
