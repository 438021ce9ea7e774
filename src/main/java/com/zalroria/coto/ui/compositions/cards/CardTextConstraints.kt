package com.zalroria.coto.ui.compositions.cards

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Links every edge to the parent and stretches the element between them.
 */
object CardTextConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            // With all four edges linked, fillToConstraints makes width and height equal the
            // parent's size.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
