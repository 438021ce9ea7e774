package app.search

import androidx.constraintlayout.compose.ConstrainScope
import app.nav.config.NavConfig
import compose.layout.d0_2
import compose.layout.g0_2

class ConstrainPaddingLambda(private val usePadding: Boolean) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        val refs = constrain.c
        val support = refs.e
        NavConfig.applyAnchor(constrain.g, support, 48, 4)
        constrain.a(refs)
        if (!usePadding) {
            val padding = 0f
            // Zero padding is set only when usePadding is false; otherwise both values keep
            // whatever the constraint already had.
            constrain.f(g0_2(d0_2(padding)))
            constrain.e(g0_2(d0_2(padding)))
        }
    }
}
