/*
 * Constraint block that places an element next to an anchor, 8 dp after the anchor's end, and lets
 * its height wrap its content but shrink to fit.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class AnchorConstraintBlock(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(
        scope: ConstrainScope,
    ) {
        // With the default bias this centres the element between the parent's top and bottom, and
        // the 4 dp top margin shifts it slightly downward.
        scope.linkTo(
            top = scope.parent.top,
            bottom = scope.parent.bottom,
            topMargin = 4.dp,
        )
        scope.start.linkTo(anchor.end, 8.dp)
        scope.height = Dimension.preferredWrapContent
    }
}
