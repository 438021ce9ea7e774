package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstraintLayoutBlock(
    private val startAnchor: ConstrainedLayoutReference,
    private val topAnchor: ConstrainedLayoutReference,
    private val bottomAnchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Top sits 8dp below startAnchor's bottom, start aligns with topAnchor's start, end stops 8dp
     * before bottomAnchor's start.
     */
    override fun invoke(
        scope: ConstrainScope,
    ) {
        scope.top.linkTo(startAnchor.bottom, 8.dp)
        scope.start.linkTo(topAnchor.start)
        scope.end.linkTo(bottomAnchor.start, 8.dp)
        scope.f(w3.g0_2(w3.b0_2.a))
    }
}
