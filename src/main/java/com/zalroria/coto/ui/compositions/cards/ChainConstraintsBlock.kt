/*
 * Supplies a reusable constraint block that fits an element into the gap between two sibling
 * references. The constructor keeps the references, and each call of invoke applies them inside a
 * ConstraintLayout scope.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Places the element between [first] and [second] horizontally, aligned vertically with [first].
 */
class ChainConstraintsBlock(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(first.top)
            bottom.linkTo(first.bottom)
            start.linkTo(first.end, margin = 8.dp)
            end.linkTo(second.start, margin = 8.dp)
            // fillToConstraints sizes the width to the space left inside the two 8.dp margins, so
            // a 120.dp gap yields a 104.dp element.
            width = Dimension.fillToConstraints
        }
    }
}
