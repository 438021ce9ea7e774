package app.channel

import d3.y_2
import kotlin.jvm.functions.Function2
import app.compose.h_2
import ui.theme.LocalTypography
import ui.theme.ZalroRiaTypography

object CaptionStyleLambda8 : Function2<h_2, Int, y_2?> {
    override fun invoke(composer: h_2, changed: Int): y_2? {
        composer.s(-1507210427)
        // The lookup and cast run before F(), so an exception here skips F().
        val style = (composer.I(LocalTypography) as ZalroRiaTypography).caption
        composer.F()
        return style
    }
}
