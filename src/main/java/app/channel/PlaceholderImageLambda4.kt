package app.channel

import h2.t0_2
import kotlin.jvm.functions.Function2
import app.compose.h_2

object PlaceholderImageLambda4 : Function2<h_2, Int, Any?> {
    override fun invoke(composer: h_2, changed: Int): Any? {
        composer.s(1231756001)
        // Passes the fixed t0_2.d, so no theme value is read here.
        return coil.a_2.c(composer, t0_2.d)
    }
}
