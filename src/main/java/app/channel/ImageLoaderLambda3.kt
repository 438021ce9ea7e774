package app.channel

import ui.theme.EveColors
import kotlin.jvm.functions.Function2
import app.compose.h_2
import ui.theme.EveColorScheme

object ImageLoaderLambda3 : Function2<h_2, Int, Any?> {
    override fun invoke(composer: h_2, changed: Int): Any? {
        composer.s(-236843602)
        // The cast throws ClassCastException if defaultScheme yields anything other than
        // EveColorScheme.
        return coil.a_2.c(composer, (composer.I(EveColors.defaultScheme) as EveColorScheme).getGray585858())
    }
}
