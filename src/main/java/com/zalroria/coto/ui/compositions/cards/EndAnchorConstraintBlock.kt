/*
 * Constraint block that pins an element 8 dp below its parent's top and puts its end 8 dp before
 * the anchor's start, leaving the size at its defaults.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class EndAnchorConstraintBlock(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(
        scope: ConstrainScope,
    ) {
        scope.top.linkTo(scope.parent.top, 8.dp)
        scope.end.linkTo(anchor.start, 8.dp)
    }
}
