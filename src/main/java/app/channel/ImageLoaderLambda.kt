package app.channel

import kotlin.jvm.functions.Function2
import app.compose.h_2
import ui.theme.AppColorScheme
import ui.theme.AppColors

object ImageLoaderLambda : Function2<h_2, Int, Any?> {
    override fun invoke(composer: h_2, changed: Int): Any? {
        composer.s(1813650046)
        // The cast throws ClassCastException if defaultScheme yields anything other than
        // AppColorScheme.
        return coil.a_2.c(composer, (composer.I(AppColors.defaultScheme) as AppColorScheme).slotU)
    }
}
