/*
 * Constraint block that places an element below startAnchor, aligns its start with topAnchor and
 * ends it just before bottomAnchor.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstraintLayoutBlock(
    private val startAnchor: ConstrainedLayoutReference,
    private val topAnchor: ConstrainedLayoutReference,
    private val bottomAnchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(
        scope: ConstrainScope,
    ) {
        // The element's top sits 8 dp below startAnchor's bottom, its start is flush with
        // topAnchor's start, and its end stops 8 dp before bottomAnchor's start.
        scope.top.linkTo(startAnchor.bottom, 8.dp)
        scope.start.linkTo(topAnchor.start)
        scope.end.linkTo(bottomAnchor.start, 8.dp)
        // fillToConstraints makes the width span exactly the start-to-end space, so it stretches
        // or shrinks with those anchors.
        scope.width = Dimension.fillToConstraints
    }
}
