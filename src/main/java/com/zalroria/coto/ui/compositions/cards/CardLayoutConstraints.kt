/*
 * Pins all four edges of a constrained child to the matching edges of its parent, so the child is
 * bounded by the parent on both axes.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.constraintlayout.compose.ConstrainScope

internal object CardLayoutConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) =
        with(constraint) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
        }
}
