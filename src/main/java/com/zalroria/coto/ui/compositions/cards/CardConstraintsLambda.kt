package com.zalroria.coto.ui.compositions.cards

import app.nav.config.o0_2
import androidx.constraintlayout.compose.ConstrainScope
import i4.a_2

/**
 * Stateless object, so one shared instance can serve every constrainAs call without per-card
 * state.
 */
object CardConstraintsLambda : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        val refs = constrainAs.c
        val anchors = refs.e
        // Links three of the element's anchors to the matching parent anchors.
        o0_2.c(constrainAs.g, anchors, 12, 4)
        a_2.i(constrainAs.d, refs.b, 0.0f, 6)
        a_2.i(constrainAs.f, refs.d, 0.0f, 6)
    }
}
