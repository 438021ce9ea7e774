package app.channel

import d3.y_2
import kotlin.jvm.functions.Function2
import app.compose.h_2
import ui.theme.LocalTypography
import ui.theme.ZalroRiaTypography

object CaptionStyleLambda4 : Function2<h_2, Int, y_2?> {
    override fun invoke(composer: h_2, changed: Int): y_2? {
        composer.s(-613024822)
        // The caption is read before F(); an exception during the cast skips F() entirely.
        val style = (composer.I(LocalTypography) as ZalroRiaTypography).caption
        composer.F()
        return style
    }
}
