/*
 * Places the content block between two references: full parent width, 16dp below the first
 * reference and 10dp above the second.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Holds no state besides the two refs, so a remembered instance stays valid for as long as those
 * refs do.
 */
internal class PairConstraints(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)

        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(first.bottom, margin = 16.dp)

        scope.bottom.linkTo(second.top, margin = 10.dp)
        // fillToConstraints makes the width span the whole start-to-end link instead of wrapping
        // its content.
        scope.width = Dimension.fillToConstraints
    }
}
