package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Stateless object, so one shared instance can serve every constrainAs call without per-card
 * state.
 */
object CardConstraintsLambda : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        val refs = constrainAs.parent
        val anchors = refs.bottom
        // Links three of the element's anchors to the matching parent anchors.
        constrainAs.bottom.linkTo(anchors, 12.dp)
        constrainAs.start.linkTo(refs.start)
        constrainAs.end.linkTo(refs.end)
    }
}
